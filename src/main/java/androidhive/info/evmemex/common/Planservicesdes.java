/*
 * Builds a fixed, ordered list of plan feature rows, each a map with "isavailable" and "desc"
 * keys. Each call returns a new list, so callers can change it freely.
 */
package androidhive.info.evmemex.common;

import java.util.ArrayList;
import java.util.HashMap;

public class Planservicesdes {
	public static  ArrayList<HashMap<String,String>> Addvalues(){
	 ArrayList<HashMap<String,String>> plans = new ArrayList<HashMap<String,String>>();
	 // A fresh HashMap is created before each row, so the nine entries are separate objects even
	 // though one variable is reused. Most "isavailable" values are "1" or "0", but the
	 // joined-users row holds "5", so it is not purely a yes/no flag. In each description, "\n"
	 // splits the feature text from its plan note.
	 HashMap<String,String> planvalues=new HashMap<String,String>();
	planvalues.put("isavailable", "1");
	planvalues.put("desc", "Free Joinable Evmemex Live Maps \n Included In All Plans");
	plans.add(planvalues);
	planvalues=new HashMap<String,String>();
	planvalues.put("isavailable", "1");
	planvalues.put("desc", "Access Site with Search Site or Free App \n Included In All Plans");
	plans.add(planvalues);
	planvalues=new HashMap<String,String>();
	planvalues.put("isavailable", "1");
	planvalues.put("desc", "Muatable User Support \n Included In All Plans");
	plans.add(planvalues);
	planvalues=new HashMap<String,String>();
	planvalues.put("isavailable", "0");
	planvalues.put("desc", "Permanent EVMEMEX User IDs Map Channels  \n Included In All Plans");
	plans.add(planvalues);
	planvalues=new HashMap<String,String>();
	planvalues.put("isavailable", "5");
	planvalues.put("desc", "Number of joined Users allowed on #1 Map");
	plans.add(planvalues);
	planvalues=new HashMap<String,String>();
	planvalues.put("isavailable", "0");
	planvalues.put("desc", "Password Protection of Maps \n Not Applicable");
	plans.add(planvalues);
	planvalues=new HashMap<String,String>();
	planvalues.put("isavailable", "0");
	planvalues.put("desc", "Allow or Deny Access \n Not Applicable");
	plans.add(planvalues);
	planvalues=new HashMap<String,String>();
	planvalues.put("isavailable", "0");
	planvalues.put("desc", "No Adds on App \n Not Applicable");
	plans.add(planvalues);
	planvalues=new HashMap<String,String>();
	planvalues.put("isavailable", "0");
	planvalues.put("desc", "No Adds on Webpage \n Not Applicable");
	plans.add(planvalues);
	return plans;
	}
}
