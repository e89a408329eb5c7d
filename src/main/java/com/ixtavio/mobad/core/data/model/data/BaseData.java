/*
 * Empty base class that gives its subclasses the IData marker type.
 */
package com.ixtavio.mobad.core.data.model.data;

/**
 * Base of the ad data carriers.
 */
public class BaseData implements IData {
    public BaseData() {
    }
}
