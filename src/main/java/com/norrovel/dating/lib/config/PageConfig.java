package com.norrovel.dating.lib.config;

/**
 * The Settings host's sub-page ids (257 options ... 274 legal web page); the code passes them as
 * literal ints, so this holds no constant yet.
 */
public interface PageConfig {
}
