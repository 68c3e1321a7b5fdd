/*
 * Builds keys of the form type_key, where the type prefix comes either from a SourceType value or
 * from a MediaLoader's kind.
 */
package com.jalnelin.player.request;

public abstract class RequestKeys {

    public static String keyFor(SourceType type, String key){
        return type.getValue() + "_" + key;
    }

    public static String keyForLoader(MediaLoader loader, String key){
        String type = null;
        if (loader != null) {
            if (loader.kind == MediaLoader.Kind.CONTENT) type = SourceType.VIDEO.getValue();
            if (loader.kind == MediaLoader.Kind.AD) type = SourceType.AD.getValue();
        }
        // With a null loader, or a kind other than CONTENT or AD, type stays null and
        // concatenation gives "null_" plus the key.
        return type + "_" + key;
    }

    public enum SourceType {
        VIDEO("video"),
        AD("ad");

        private final String value;

        private SourceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
