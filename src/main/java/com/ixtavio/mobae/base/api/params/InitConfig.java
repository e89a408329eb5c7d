/*
 * toString prints an empty body because the class has no fields.
 */
package com.ixtavio.mobae.base.api.params;

/** Settings of a MobAe init; none is needed yet. */
public class InitConfig {
    @Override
    public String toString() {
        return "InitConfig{}";
    }
}
