/*
 * Enum of three start modes whose toString gives the lowercase name passed at construction, such
 * as "login" for LOGIN.
 */
package com.norrovel.dating.lib.service;

public class StartServiceType {
    public enum TYPE {
        RESTART("restart"),LOGIN("login"),CLOSE("close");
        private String name;
        TYPE(String name){
            this.name = name;
        }

        /**
         * Returns a string equal to name for every input, null included.
         */
        public static String getTYPE(String name) {
            if ("restart".equals(name)) {
                return "restart";
            }
            if ("login".equals(name)) {
                return "login";
            }
            return name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

}
