/*
 * Carries one car-use request's detail as public strings and can be passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel form a pair that must
 * handle the fields in the same order; costValue and costValueName are declared below
 * describeContents yet come last in both. Equality and hashCode rest on carordeNo alone, so two
 * beans with the same non-null carordeNo match in List.indexOf or collapse to one entry in a
 * HashSet.
 */
package net.telvonix.sxlb.util.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

public class UseCarWorkInfoBean implements Parcelable {
    /**
     * All fields, amounts and dates included, stay as the raw strings they were given; nothing
     * here parses or checks them.
     */
    public String result;
    public String carordeNo;
    public String carordeId;
    public String orgNo;
    public String orderusrNam;
    public String orderempId;
    public String personSht;
    public String persons;
    public String reasonSht;
    public String forestartDtm;
    public String foreendDtm;
    public String leaveplaceSht;
    public String arriveplaceSht;
    public String carNo;
    public String cardrivNo;
    public String realstartDtm;
    public String realendDtm;
    public String lcs;
    public String stpcAmt;
    public String puscAmt;
    public String thrcAmt;
    public String etcAmt;
    public String othcAmt;
    public String carordeNot;
    public String pgmId;
    public String tblNam;
    public String orgName;
    public String orderusrNamNam;
    public String orderempIdNam;
    public String personsNam;
    public String carNoNam;
    public String cardrivNoNam;
    public String fstusrDtm;
    public String cstNam;
    public String cstNo;

    /**
     * Returning 0 means no field is a file descriptor, which holds because every field is a
     * String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared here but still written and read last, after cstNo; moving the declaration changes
     * nothing, moving the calls does.
     */
    public String costValue;
    public String costValueName;

    /**
     * Writes 37 strings in a fixed order. A parcel carries no names, so createFromParcel must read
     * them back in exactly this order. Add any new field at the same position in both places. Null
     * strings are written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first write; createFromParcel's first read goes to result, and each later write
        // lines up with the matching read the same way.
        dest.writeString(this.result);
        dest.writeString(this.carordeNo);
        dest.writeString(this.carordeId);
        dest.writeString(this.orgNo);
        dest.writeString(this.orderusrNam);
        dest.writeString(this.orderempId);
        dest.writeString(this.personSht);
        dest.writeString(this.persons);
        dest.writeString(this.reasonSht);
        dest.writeString(this.forestartDtm);
        dest.writeString(this.foreendDtm);
        dest.writeString(this.leaveplaceSht);
        dest.writeString(this.arriveplaceSht);
        dest.writeString(this.carNo);
        dest.writeString(this.cardrivNo);
        dest.writeString(this.realstartDtm);
        dest.writeString(this.realendDtm);
        dest.writeString(this.lcs);
        dest.writeString(this.stpcAmt);
        dest.writeString(this.puscAmt);
        dest.writeString(this.thrcAmt);
        dest.writeString(this.etcAmt);
        dest.writeString(this.othcAmt);
        dest.writeString(this.carordeNot);
        dest.writeString(this.pgmId);
        dest.writeString(this.tblNam);
        dest.writeString(this.orgName);
        dest.writeString(this.orderusrNamNam);
        dest.writeString(this.orderempIdNam);
        dest.writeString(this.personsNam);
        dest.writeString(this.carNoNam);
        dest.writeString(this.cardrivNoNam);
        dest.writeString(this.fstusrDtm);
        dest.writeString(this.cstNam);
        dest.writeString(this.cstNo);
        // The last two writes; createFromParcel also reads these two last.
        dest.writeString(this.costValue);
        dest.writeString(this.costValueName);
    }


    /**
     * Android looks this public static field up by the name CREATOR when reading the bean back
     * from a parcel; renaming or removing it stops that.
     */
    public static final Parcelable.Creator<UseCarWorkInfoBean> CREATOR = new Parcelable.Creator<UseCarWorkInfoBean>() {
        public UseCarWorkInfoBean createFromParcel(Parcel in) {
            // Starts from the no-argument constructor and fills fields one read at a time; a read
            // out of order would shift every later string into the wrong field.
            UseCarWorkInfoBean bean = new UseCarWorkInfoBean();
            bean.result = in.readString();
            bean.carordeNo = in.readString();
            bean.carordeId = in.readString();
            bean.orgNo = in.readString();
            bean.orderusrNam = in.readString();
            bean.orderempId = in.readString();
            bean.personSht = in.readString();
            bean.persons = in.readString();
            bean.reasonSht = in.readString();
            bean.forestartDtm = in.readString();
            bean.foreendDtm = in.readString();
            bean.leaveplaceSht = in.readString();
            bean.arriveplaceSht = in.readString();
            bean.carNo = in.readString();
            bean.cardrivNo = in.readString();
            bean.realstartDtm = in.readString();
            bean.realendDtm = in.readString();
            bean.lcs = in.readString();
            bean.stpcAmt = in.readString();
            bean.puscAmt = in.readString();
            bean.thrcAmt = in.readString();
            bean.etcAmt = in.readString();
            bean.othcAmt = in.readString();
            bean.carordeNot = in.readString();
            bean.pgmId = in.readString();
            bean.tblNam = in.readString();
            bean.orgName = in.readString();
            bean.orderusrNamNam = in.readString();
            bean.orderempIdNam = in.readString();
            bean.personsNam = in.readString();
            bean.carNoNam = in.readString();
            bean.cardrivNoNam = in.readString();
            bean.fstusrDtm = in.readString();
            bean.cstNam = in.readString();
            bean.cstNo = in.readString();
            bean.costValue = in.readString();
            bean.costValueName = in.readString();
            return bean;
        }

        // Returns an array of the given size with every slot null, for unparcelling arrays of
        // beans.
        public UseCarWorkInfoBean[] newArray(int size) {
            return new UseCarWorkInfoBean[size];
        }
    };

    // two beans are equal when they have the same carordeNo
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass instead of instanceof, so an instance of a subclass never equals a plain
        // UseCarWorkInfoBean.
        if (o == null || getClass() != o.getClass()) return false;

        UseCarWorkInfoBean that = (UseCarWorkInfoBean) o;

        // Only carordeNo is compared and every other field is ignored. A bean without a
        // carordeNo, such as a new one, equals no other bean.
        return carordeNo != null && carordeNo.equals(that.carordeNo);

    }

    /**
     * Kept consistent with equals: equal carordeNo values give equal hashes. Every bean with a
     * null carordeNo hashes to 0 yet equals only itself, so such beans stay separate entries in a
     * HashSet.
     */
    @Override
    public int hashCode() {
        return carordeNo != null ? carordeNo.hashCode() : 0;
    }

}
