// Stand-in for the Facebook SDK 3.x GraphObject (see com.facebook.Session).
package com.facebook.model;

public interface GraphObject {
    Object getProperty(String propertyName);
}
