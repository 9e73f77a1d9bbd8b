/*
 * Holds one seal type: its id, its display name and a checked flag for a multi-select list. It can
 * be written to a Parcel and rebuilt from one with the flag kept.
 */
package net.telvonix.sxlb.ui.seal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 印章类型，多选界面的一行
 */
public class SealTypeBean implements Parcelable {

    private String typeId;
    private String typeName;
    private boolean checked;

    public SealTypeBean(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, name, flag) must match the read order in createFromParcel.
        dest.writeString(typeId);
        dest.writeString(typeName);
        dest.writeInt(checked ? 1 : 0);
    }

    public static final Creator<SealTypeBean> CREATOR = new Creator<SealTypeBean>() {
        @Override
        public SealTypeBean createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString is the id and the
            // second is the name.
            SealTypeBean bean = new SealTypeBean(source.readString(), source.readString());
            bean.setChecked(source.readInt() == 1);
            return bean;
        }

        @Override
        public SealTypeBean[] newArray(int size) {
            return new SealTypeBean[size];
        }
    };
}
