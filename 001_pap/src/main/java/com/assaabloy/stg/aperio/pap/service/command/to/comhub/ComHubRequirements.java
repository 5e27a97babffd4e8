package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Basic ComHub requirements and query plan.
 */
public final class ComHubRequirements {

    /**
     * Insertion-ordered sets: adding an id twice keeps one entry at its first position.
     */
    private final Set<ParamId> requiredParamIds = new LinkedHashSet<>();
    private final Set<ComHubInfoType> requiredInfoTypes = new LinkedHashSet<>();
    private final Set<ParamId> satisfiedParamIds = new LinkedHashSet<>();
    private final Set<ComHubInfoType> satisfiedInfoTypes = new LinkedHashSet<>();
    /**
     * Queues are lists, so the same id queued twice appears twice; nothing here removes entries.
     */
    private final List<ParamId> queuedParamIds = new ArrayList<>();
    private final List<ComHubInfoType> queuedInfoTypes = new ArrayList<>();



    /**
     * Request ComHub parameter.
     * @param paramId the parameter to request
     */
    public void requireParamId(final ParamId paramId) {
        // Null is silently ignored rather than rejected, in this and every other adder here.
        if (paramId != null) {
            requiredParamIds.add(paramId);
        }
    }



    /**
     * Request ComHub information.
     * @param infoType the information to request
     */
    public void requireInfoType(final ComHubInfoType infoType) {
        if (infoType != null) {
            requiredInfoTypes.add(infoType);
        }
    }



    /**
     * Mark a parameter as already satisfied.
     * @param paramId the parameter that is already satisfied
     */
    public void markParamIdSatisfied(final ParamId paramId) {
        if (paramId != null) {
            satisfiedParamIds.add(paramId);
        }
    }



    /**
     * Mark a ComHub information type as already satisfied.
     * @param infoType the information type that is already satisfied
     */
    public void markInfoTypeSatisfied(final ComHubInfoType infoType) {
        if (infoType != null) {
            satisfiedInfoTypes.add(infoType);
        }
    }



    /**
     * Queue a parameter query.
     * @param paramId the parameter to query
     */
    public void queryParamId(final ParamId paramId) {
        if (paramId != null) {
            this.queuedParamIds.add(paramId);
        }
    }



    /**
     * Queue a ComHub information query.
     * @param infoType the information type to query
     */
    public void queryInfoType(final ComHubInfoType infoType) {
        if (infoType != null) {
            this.queuedInfoTypes.add(infoType);
        }
    }



    /**
     * @return true if one or more queries must be made
     */
    public boolean hasQueries() {
        // Depends only on the queues; requirements and satisfied marks do not affect it.
        return !this.queuedParamIds.isEmpty() || !this.queuedInfoTypes.isEmpty();
    }



    /**
     * @return true if not all requirements are met
     */
    public boolean hasUnmetRequirements() {
        // Queued items do not count as met; only ids marked satisfied do.
        return hasUnmetParamIds() || hasUnmetInfoTypes();
    }



    private boolean hasUnmetParamIds() {
        if (this.requiredParamIds.isEmpty()) {
            return false;
        }
        // Copies before removing so the required set itself is never changed. Example: required
        // {A, B}, satisfied {A, C} leaves {B}, so the result is true.
        final Set<ParamId> missing = new LinkedHashSet<>(this.requiredParamIds);
        missing.removeAll(this.satisfiedParamIds);
        // Satisfied ids that were never required, like C above, have no effect.
        return !missing.isEmpty();
    }



    /**
     * Same rule as for parameter ids: an empty requirement set always counts as met.
     */
    private boolean hasUnmetInfoTypes() {
        if (this.requiredInfoTypes.isEmpty()) {
            return false;
        }
        final Set<ComHubInfoType> missing = new LinkedHashSet<>(this.requiredInfoTypes);
        missing.removeAll(this.satisfiedInfoTypes);
        return !missing.isEmpty();
    }

}
