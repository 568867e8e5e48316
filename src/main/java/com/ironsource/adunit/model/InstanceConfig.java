package com.ironsource.adunit.model;

/**
 * The load settings an instance gets when the manager loads it. The configuration gives none yet,
 * so it carries nothing.
 */
public class InstanceConfig {
}
