/*
 * Common empty supertype for the material request and response classes.
 */
package com.ixtavio.mobad.fetch.material;

public abstract class MaterialBase {
}
