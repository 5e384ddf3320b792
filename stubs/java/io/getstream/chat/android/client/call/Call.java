/*
 * Stand-in for the chat SDK (not served here): a request whose work runs on the main thread when
 * it is enqueued, and whose Result reaches the callback there.
 */
package io.getstream.chat.android.client.call;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class Call<T> {
    public interface Callback<T> {
        void onResult(Result<T> result);
    }

    private final Supplier<Result<T>> work;

    public Call(Supplier<Result<T>> work) {
        this.work = work;
    }

    public void enqueue(Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(work.get()));
    }

    /** A call's outcome: a value, or an error with a message. */
    public static final class Result<T> {
        private final T value;
        private final Error error;

        private Result(T value, Error error) {
            this.value = value;
            this.error = error;
        }

        public static <T> Result<T> success(T value) {
            return new Result<>(value, null);
        }

        public static <T> Result<T> failure(String message) {
            return new Result<>(null, new Error(message));
        }

        public boolean isSuccess() {
            return error == null;
        }

        public T getOrNull() {
            return value;
        }

        public Error errorOrNull() {
            return error;
        }
    }

    public static final class Error {
        private final String message;

        Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
