/* Stand-in for the chat SDK (not served here): a chat user. */
package io.getstream.chat.android.models;

/**
 * Equality is not overridden, so two Users with the same id and fields are still unequal here,
 * unlike the SDK's User, a Kotlin data class that compares by value.
 */
public final class User {
    private final String id;
    private final String name;
    private final String image;
    private final String role;
    private final String language;

    private User(Builder builder) {
        id = builder.id;
        name = builder.name;
        image = builder.image;
        role = builder.role;
        language = builder.language;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "User(" + id + ", " + name + ", " + role + ", " + language + ", " + image + ")";
    }

    public static final class Builder {
        private String id;
        private String name;
        private String image;
        private String role;
        private String language;

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public Builder withRole(String role) {
            this.role = role;
            return this;
        }

        public Builder withLanguage(String language) {
            this.language = language;
            return this;
        }

        public User build() {
            return new User(this);
        }
    }
}
