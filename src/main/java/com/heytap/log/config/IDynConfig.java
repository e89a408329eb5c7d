package com.heytap.log.config;

/** Source of a dynamic log config. */
public interface IDynConfig {
}
