package com.norrovel.dating.lib.config;

/**
 * Typeface codes run from 0 to 11 with no gaps. A new face should take the next free number,
 * because reusing a code makes two constants equal.
 */
public interface TypefaceConfig {

    /**
     * System字体
     */
    int SYSTEM = 0;
    /**
     * 主要字体
     */
    int MAIN = 1;
    /**
     * 无衬线字体
     */
    int SANS = 2;
    /**
     * 衬线字体
     */
    int SERIF = 3;
    /**
     * Avenir
     */
    /**
     * Book
     */
    int AVENIR_BOOK = 4;
    /**
     * 轻型
     */
    int AVENIR_LIGHT = 5;
    /**
     * 中
     */
    int AVENIR_MEDIUM = 6;
    /**
     * 罗马
     */
    int AVENIR_ROMAN = 7;
    /**
     * Heavy
     */
    int AVENIR_HEAVY = 8;

    /**
     * Avenir Next 字体
     */
    /**
     * 粗体
     */
    int AVENIRNEXT_BOLD = 9;
    /**
     * Medium
     */
    int AVENIRNEXT_MEDIUM = 10;
    /**
     * Regular
     */
    int AVENIRNEXT_REGULAR = 11;
}
