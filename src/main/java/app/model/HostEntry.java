/*
 * Maps one domain to an IP string read from JSON. Both fields must be non-empty and the ip must
 * match UrlPatterns.ipPattern. Equality and hashing use the domain and ip pair so entries work as
 * set or map keys, and toString renders the entry as JSON through JsonCodec.
 */
package app.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import patterns.UrlPatterns;
import support.JsonCodec;
import support.Validatable;
import util.StringUtils;

public class HostEntry implements Validatable{
    @SerializedName("domain") @Expose
    public String domain;

    @SerializedName("ip") @Expose
    public String ip;

    /**
     * domain and ip must not be empty
     * ip must match the ip pattern
     */
    @Override
    public boolean isValid() {
        if (!StringUtils.allNotEmpty(domain , ip)) return false;
        // find() accepts a match anywhere in ip, so whether extra characters around an address
        // pass depends on how ipPattern is anchored.
        return UrlPatterns.ipPattern.matcher(ip).find();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;


        HostEntry hostEntry = (HostEntry) obj;
        // This entry's domain and ip must be non-null here, which isValid ensures. Two entries are
        // equal only when both strings match exactly, in step with hashCode.
        return domain.equals(hostEntry.domain) && ip.equals(hostEntry.ip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(domain, ip);
    }

    @NonNull
    @Override
    public String toString() {
        return new JsonCodec().toJson(this);
    }
}
