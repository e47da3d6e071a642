/*
 * Mutable holder for one flag record: four string ids and a message. It is built with the default
 * constructor and filled through setters, so each field is null until set.
 */
package androidhive.info.evmemex.model;

public class FlagItems {

    private String flag_id;
    private String user_id;
    private String flag_user_id;
    private String group_id;
    private String flag_message;

    public String getFlag_id() {
        return flag_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFlag_user_id() {
        return flag_user_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getFlag_message() {
        return flag_message;
    }

    /**
     * Setters store exactly what they are given, with no validation or trimming.
     */
    public void setFlag_id(String flag_id) {
        this.flag_id = flag_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFlag_user_id(String flag_user_id) {
        this.flag_user_id = flag_user_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setFlag_message(String flag_message) {
        this.flag_message = flag_message;
    }
}
