package com.kwad.sdk.api;

/** Stand-in for a KuaiShou ad request: the position id and how many ads. */
public class KsScene {
    public final long posId;

    KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int n) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
