package com.assaabloy.stg.aperio.pap.gui.view.installation.feature;

import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.AppFeature;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One application feature of the feature data file: the products it is for and the feature (name,
 * mask and value) it sets. Two entries are the same feature when their feature names match.
 */
@XStreamAlias("applicationFeature")
public class ApplicationFeature implements Serializable {

    private static final long serialVersionUID = 1L;

    @XStreamImplicit(itemFieldName = "product")
    private final List<String> products = new ArrayList<>();

    @XStreamAlias("appFeature")
    private AppFeature appFeature;

    public void addProduct(String product) {
        products.add(product);
    }

    public List<String> getProducts() {
        return Collections.unmodifiableList(products);
    }

    public void setAppFeature(AppFeature appFeature) {
        this.appFeature = appFeature;
    }

    public AppFeature getAppFeature() {
        return appFeature;
    }

    private String getName() {
        return appFeature == null ? null : appFeature.getName();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ApplicationFeature && Objects.equals(getName(), ((ApplicationFeature) obj).getName());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getName());
    }

    @Override
    public String toString() {
        return getName() + " " + products;
    }
}
