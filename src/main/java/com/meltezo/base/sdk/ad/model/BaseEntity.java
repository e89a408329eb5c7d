package com.meltezo.base.sdk.ad.model;

import java.io.Serializable;

/**
 * Base of the beans read from server JSON.
 */
public class BaseEntity implements Serializable {
}
