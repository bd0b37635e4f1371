package com.norrovel.dating.lib.utils;

public class Flog {
}

