package com.norrovel.dating.lib.utils;

public class CollectionUtils {
}

