/*
 * Groups a remitter limit's code and status with two nested holders, one for the allowed transfer
 * modes and one for the amounts, mirroring the reply's nesting.
 */
package app.model;

/**
 * One limit of the remitter, from the remitter-details reply (remitter_limit): its code and status,
 * the transfer modes it allows and the amounts used and left.
 */
public class RemitterLimit {

    private String code;
    /**
     * status is text kept beside code; nothing here interprets it.
     */
    private String status;
    /**
     * mode and limit stay null until set, so getMode or getLimit can return null when those parts
     * were never filled.
     */
    private LimitMode mode;
    private LimitUsage limit;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LimitMode getMode() {
        return mode;
    }

    public void setMode(LimitMode mode) {
        this.mode = mode;
    }

    public LimitUsage getLimit() {
        return limit;
    }

    public void setLimit(LimitUsage limit) {
        this.limit = limit;
    }

    /** Whether IMPS and NEFT transfers are allowed under this limit. */
    public static class LimitMode {
        /**
         * imps and neft are text flags, compared as strings by the reader.
         */
        private String imps;
        private String neft;

        public String getImps() {
            return imps;
        }

        public void setImps(String imps) {
            this.imps = imps;
        }

        public String getNeft() {
            return neft;
        }

        public void setNeft(String neft) {
            this.neft = neft;
        }
    }

    /** The limit's total, the part consumed and the part remaining. */
    public static class LimitUsage {
        /**
         * Amounts are text and never checked against each other: with total "25000" and consumed
         * "5000", remaining is whatever was set, not 20000 worked out here.
         */
        private String total;
        private String consumed;
        private String remaining;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getConsumed() {
            return consumed;
        }

        public void setConsumed(String consumed) {
            this.consumed = consumed;
        }

        public String getRemaining() {
            return remaining;
        }

        public void setRemaining(String remaining) {
            this.remaining = remaining;
        }
    }
}
