package androidhive.info.evmemex.model;

/**
 * One of the user's own channels, as listed in the get_own_channel reply.
 */
public class ChannelsDetails {

    private String id, user_id, name, type, description, location_type, join_key, lat, lon, station_id, is_overwrite, password_protect, allow_deny, map_password;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation_type() {
        return location_type;
    }

    public void setLocation_type(String location_type) {
        this.location_type = location_type;
    }

    public void setJoin_key(String join_key) {
        this.join_key = join_key;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public void setIs_overwrite(String is_overwrite) {
        this.is_overwrite = is_overwrite;
    }

    public String getPassword_protect() {
        return password_protect;
    }

    public void setPassword_protect(String password_protect) {
        this.password_protect = password_protect;
    }

    public String getAllow_deny() {
        return allow_deny;
    }

    public void setAllow_deny(String allow_deny) {
        this.allow_deny = allow_deny;
    }

    public String getMap_password() {
        return map_password;
    }

    public void setMap_password(String map_password) {
        this.map_password = map_password;
    }
}
