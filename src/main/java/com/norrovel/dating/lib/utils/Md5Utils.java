package com.norrovel.dating.lib.utils;

public class Md5Utils {
}

