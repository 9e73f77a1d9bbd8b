/*
 * Joins each bean's id or name into one string: TYPE_ID uses getTypeId with "|" between items, and
 * any other dataType uses getTypeName with ",".
 */
package net.telvonix.sxlb.util.MultiSelect;

import java.util.List;

import net.telvonix.sxlb.ui.seal.SealTypeBean;

public class MultiSelectUtil {

    public final static int TYPE_ID = 0;
    public final static int TYPE_NAME = 1;

    public static String multiSelectFormat(List<SealTypeBean> data , int dataType){
        String result = ""; // id|id|id  name,name,name

        // A null or empty list gives an empty string.
        if(data == null || data.isEmpty()){
            return result;
        }

        StringBuilder builder = new StringBuilder();

        int size = data.size();

        for(int i = 0 ; i < size; i++){

            String id = dataType == TYPE_ID ? data.get(i).getTypeId() : data.get(i).getTypeName();

            String join = dataType == TYPE_ID ? "|" : ",";

            // Example: ids A, B, C give "A|B|C"; only the last item is appended without a
            // separator.
            if(i == size - 1){
                builder.append(id);
            }else{
                builder.append(id).append(join);
            }
        }

        return builder.toString();
    }
}
