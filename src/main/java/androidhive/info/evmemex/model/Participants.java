/*
 * Mutable holder for one map participant, with every value stored as a string. It covers identity,
 * contact details, position with accuracy, and a set of visibility and privacy flags. It is built
 * either by the positional constructor, which fills every field, or by the no-argument constructor
 * plus setters, with fields null until set. Getters return the stored text unparsed.
 */
package androidhive.info.evmemex.model;

public class Participants {

	private String user_id;
	private String mapid;
	private String user_name;
	private String profile;
    /**
     * Position and accuracy are held as the text given, with no range or format check.
     */
    private String lat;
    private String lon;
    private String accuracy;
	private String user_type;
	private String email;
	private String phonenumber;
    private String join_key;
	private String display_name;
    private String description;
    /**
     * The block, visibility, overwrite, profile-display, contact-display and invisible settings
     * are strings, with no fixed set of values enforced here.
     */
    private String block_status;
    private String visiblity;
    private String satiation_id;
    private String is_overwrite;
    private String is_show_profile;
    private String is_contact_show;
    private String invisible;
	private String last_seen_time;


	/**
	 * Leaves all twenty-one fields null.
	 */
	public Participants() { }

	/**
	 * Each of the twenty-one fields is set from the argument in the matching position after the
	 * leading boolean, and a null argument is stored as null. All those parameters are Strings, so
	 * swapping two compiles silently. Some names differ from their fields: type fills user_type,
	 * blockstatus fills block_status, sation_id fills satiation_id, isShowProfite fills
	 * is_show_profile, isContactshow fills is_contact_show, and lastseen fills last_seen_time.
	 */
	public Participants(boolean showNotify,String userid, String mapid,
			String username, String profile, String lat, String lon, String accuracy,
			String type, String email, String phonenumber, String join_key, String displayname,
						String description, String blockstatus, String visiblity,String sation_id,
						String is_overwrite, String isShowProfite, String isContactshow, String invisible, String lastseen){

		this.user_id = userid;
		this.mapid = mapid;
		this.user_name = username;
		this.profile = profile;
        this.lat=lat;
        this.lon=lon;
        this.accuracy=accuracy;
		this.email=email;
		// type is the eighth String argument but is assigned after email; assignment order has no
		// effect, since each field is written once.
		this.user_type=type;
		this.phonenumber=phonenumber;
        this.join_key=join_key;
		this.display_name=displayname;
        this.description=description;
        this.block_status=blockstatus;
        this.visiblity=visiblity;
        this.satiation_id=sation_id;
        this.is_overwrite=is_overwrite;
        this.is_show_profile=isShowProfite;
        this.is_contact_show=isContactshow;
        this.invisible=invisible;
		this.last_seen_time = lastseen;
	}

	public String getMapid() {
		return mapid;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getProfile() {
		return profile;
	}

	/**
	 * user_id is the participant's id, taken from the constructor's first String argument.
	 */
	public String getUser_id() {
		return user_id;
	}

	public void setMapid(String mapid) {
		this.mapid = mapid;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}


    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    /**
     * Returns the accuracy text as given; it is null if never supplied.
     */
    public String getAccuracy() {
        return accuracy;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

	public String getUser_type() {
		return user_type;
	}

	public String getEmail() {
		return email;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

    /**
     * The join key is stored and returned unchanged; this class attaches no meaning to it.
     */
    public String getJoin_key() {
        return join_key;
    }

    public void setJoin_key(String join_key) {
        this.join_key = join_key;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBlock_status() {
        return block_status;
    }

    public void setBlock_status(String block_status) {
        this.block_status = block_status;
    }

    public String getVisiblity() {
        return visiblity;
    }

    public void setVisiblity(String visiblity) {
        this.visiblity = visiblity;
    }

    /**
     * Holds whatever the constructor's sation_id argument or setSatiation_id supplied.
     */
    public String getSatiation_id() {
        return satiation_id;
    }

    public String getIs_overwrite() {
        return is_overwrite;
    }

    public void setSatiation_id(String satiation_id) {
        this.satiation_id = satiation_id;
    }

    public void setIs_overwrite(String is_overwrite) {
        this.is_overwrite = is_overwrite;
    }

    public String getIs_show_profile() {
        return is_show_profile;
    }

    public String getIs_contact_show() {
        return is_contact_show;
    }

    public void setIs_show_profile(String is_show_profile) {
        this.is_show_profile = is_show_profile;
    }

    public void setIs_contact_show(String is_contact_show) {
        this.is_contact_show = is_contact_show;
    }

    /**
     * The invisible setting is text, set by the constructor's second-to-last argument or by this
     * class's setter.
     */
    public String getInvisible() {
        return invisible;
    }

    public void setInvisible(String invisible) {
        this.invisible = invisible;
    }

	/**
	 * The last-seen time comes from the long constructor's final argument or from
	 * setLast_seen_time, and is null otherwise.
	 */
	public String getLast_seen_time() {
		return last_seen_time;
	}

	public void setLast_seen_time(String last_seen_time) {
		this.last_seen_time = last_seen_time;
	}
}
