package com.fenvolia.gcm.messaging.message;

import java.io.Serializable;
import java.util.List;

/**
 * Result of sending a message to one target: the counts of successful and failed deliveries, the
 * message id the push service gave, a newer registration id for the target when there is one, or
 * the error and the registration ids it failed for.
 */
public final class Result implements Serializable {

    private final Integer success;
    private final Integer failure;
    private final String messageId;
    private final String canonicalRegistrationId;
    private final String errorCode;
    private final List<String> failedRegistrationIds;

    public static final class Builder {

        private Integer success;
        private Integer failure;
        private String messageId;
        private String canonicalRegistrationId;
        private String errorCode;
        private List<String> failedRegistrationIds;

        public Builder success(int success) {
            this.success = success;
            return this;
        }

        public Builder failure(int failure) {
            this.failure = failure;
            return this;
        }

        public Builder canonicalRegistrationId(String value) {
            canonicalRegistrationId = value;
            return this;
        }

        public Builder messageId(String value) {
            messageId = value;
            return this;
        }

        public Builder errorCode(String value) {
            errorCode = value;
            return this;
        }

        public Builder failedRegistrationIds(List<String> value) {
            failedRegistrationIds = value;
            return this;
        }

        public Result build() {
            return new Result(this);
        }
    }

    private Result(Builder builder) {
        success = builder.success;
        failure = builder.failure;
        canonicalRegistrationId = builder.canonicalRegistrationId;
        messageId = builder.messageId;
        errorCode = builder.errorCode;
        failedRegistrationIds = builder.failedRegistrationIds;
    }

    public Integer getSuccess() {
        return success;
    }

    public Integer getFailure() {
        return failure;
    }

    /**
     * Gets the message id, if any.
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * Gets the canonical registration id, if any.
     */
    public String getCanonicalRegistrationId() {
        return canonicalRegistrationId;
    }

    /**
     * Gets the error code, if any.
     */
    public String getErrorCodeName() {
        return errorCode;
    }

    public List<String> getFailedRegistrationIds() {
        return failedRegistrationIds;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        if (success != null) {
            builder.append(" success=").append(success);
        }
        if (failure != null) {
            builder.append(" failure=").append(failure);
        }
        if (messageId != null) {
            builder.append(" messageId=").append(messageId);
        }
        if (canonicalRegistrationId != null) {
            builder.append(" canonicalRegistrationId=").append(canonicalRegistrationId);
        }
        if (errorCode != null) {
            builder.append(" errorCode=").append(errorCode);
        }
        if (failedRegistrationIds != null) {
            builder.append(" failedRegistrationIds=").append(failedRegistrationIds);
        }
        return builder.append(" ]").toString();
    }
}
