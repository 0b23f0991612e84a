package com.baidu.mobad.feeds;

/** Stand-in for a Baidu Mobads feed request's parameters. */
public class RequestParameters {
    public String appSid;

    public static class Builder {
        private final RequestParameters parameters = new RequestParameters();

        /**
         * The policy is ignored here, while the Baidu SDK keeps it for the request.
         */
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setAppSid(String appSid) {
            parameters.appSid = appSid;
            return this;
        }

        public RequestParameters build() {
            return parameters;
        }
    }
}
