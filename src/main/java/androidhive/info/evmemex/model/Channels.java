/*
 * Mutable holder for one channel: eight string attributes plus a list of Members children. Values
 * are set either through the four-argument constructor or through individual setters. Counts and
 * flags are stored as the caller's text, unparsed.
 */
package androidhive.info.evmemex.model;

import java.util.ArrayList;

public class Channels {

    private String channelid;
    private String membercount;
    private String memberslist;
    private String group_id;
    private String admin_id;
    private String last_seen;
    private String type;
    private String is_favourite;
    /**
     * Null until the constructor or setChilditem supplies a list, so getChilditem returns null
     * when neither has run.
     */
    private ArrayList<Members> Childitem=null;

    public Channels() {
    }

    /**
     * Sets only the id, count, children and member list; group, admin, last seen, type and
     * favourite stay null until their setters run. The argument order puts childitem before
     * memberslist.
     */
    public  Channels(String channelid, String membcount, ArrayList<Members> childitem,String memberslist)
    {
        super();
        this.channelid=channelid;
        this.membercount=membcount;
        this.Childitem=childitem;
        this.memberslist=memberslist;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getMembercount() {
        return membercount;
    }

    public String getMemberslist() {
        return memberslist;
    }

    public void setChannelid(String id) {
        channelid = id;
    }

    public void setMembercount(String count) {
        membercount = count;
    }

    public void setMemberslist(String list) {
        memberslist = list;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object.
     */
    public void setChilditem(ArrayList<Members> childitem)
    {
        this.Childitem=childitem;
    }
    public ArrayList<Members> getChilditem()
    {
        return this.Childitem;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }


    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getLast_seen() {
        return last_seen;
    }

    public void setLast_seen(String last_seen) {
        this.last_seen = last_seen;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the favourite flag as the text it was given, not as a boolean.
     */
    public String getIs_favourite() {
        return is_favourite;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }
}
