/*
 * Wraps the BoxInfo entries under "box_list". It is valid only when StringUtils.isNotEmpty accepts
 * the list.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import support.Validatable;
import util.StringUtils;

public class BoxList implements Validatable{
    @SerializedName("box_list") @Expose public List<BoxInfo> boxList;

    @Override
    public boolean isValid(){
        return StringUtils.isNotEmpty(boxList);
    }
}
