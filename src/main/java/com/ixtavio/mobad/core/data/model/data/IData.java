package com.ixtavio.mobad.core.data.model.data;

/**
 * Marker of ad data carriers.
 */
public interface IData {
}
