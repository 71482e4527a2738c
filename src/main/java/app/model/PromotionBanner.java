/*
 * Describes one banner read from JSON: an id, begin and end times, a times count, a display
 * duration, skipable and state flags, an image URL and two further URLs. Validity depends only on
 * id and imgUrl.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.Validatable;
import util.StringUtils;

public class PromotionBanner implements Validatable {
    @SerializedName("id") @Expose public String id;
    @SerializedName("begin_time") @Expose public long beginTime;
    @SerializedName("end_time") @Expose public long endTime;
    @SerializedName("times") @Expose public int times;
    @SerializedName("display_duration") @Expose public int displayDuration;
    @SerializedName("skipable") @Expose public boolean skipable;
    @SerializedName("state") @Expose public boolean state;
    @SerializedName("img_url") @Expose public String imgUrl;
    @SerializedName("button_url") @Expose public String buttonUrl;
    @SerializedName("jump_url") @Expose public String jumpUrl;

    @Override
    public boolean isValid() {
        // Only id and imgUrl must be non-empty. Absent numeric and boolean fields stay zero or
        // false, and absent URLs other than imgUrl stay null.
        return StringUtils.allNotEmpty(id, imgUrl);
    }
}
