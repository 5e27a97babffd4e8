/*
 * Stores an OverrideCredentialList as a plain list of credentials and reads it back into a new
 * OverrideCredentialList. Writing and reading both go through the XStream context, so each
 * credential is handled by whichever converter is registered for its type.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.OverrideCredentialList;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CredentialListConverter extends ClassMatchingConverter {

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        OverrideCredentialList list = (OverrideCredentialList) source;
        Collection<Credential> credentials = list.getCredentials();
        // Copying into an ArrayList means the context picks its list converter by that concrete
        // type rather than by the collection type that getCredentials returns.
        context.convertAnother(new ArrayList<>(credentials));
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        String value = reader.getValue();
        List<Credential> credentials;
        // An element with neither text nor children becomes an empty list rather than being handed
        // to the list converter.
        if (value.isEmpty() && !reader.hasMoreChildren()) {
            credentials = new ArrayList<>();
        } else {
            credentials = readCredentialList(context, value);
        }
        return new OverrideCredentialList(credentials);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Credential> readCredentialList(UnmarshallingContext context, String value) {
        // The element text is passed as the parent argument and List.class as the target type, and
        // the result is cast unchecked to a list of credentials.
        return (List) context.convertAnother(value, List.class);
    }

    @Override
    public boolean supports(Class<?> aClass) {
        // Matches this exact class only, so subclasses are not handled here.
        return aClass.equals(OverrideCredentialList.class);
    }
}
