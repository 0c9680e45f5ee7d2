/*
 * Stand-in for kSOAP2's SoapObject (org.ksoap2), which is not served here: the request of one
 * SOAP call, a method name in a namespace with its named properties in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
    final String namespace;
    final String name;
    final ArrayList<String> propertyNames = new ArrayList<String>();
    final ArrayList<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }
}
