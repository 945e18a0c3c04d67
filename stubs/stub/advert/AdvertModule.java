/* Stand-in for the ad service's module "advert" (not the real one): it prints and keeps each event it is given. */
package stub.advert;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdvertModule {
    public static final List<Map<String, Object>> TRACKED = new CopyOnWriteArrayList<Map<String, Object>>();

    public void track(Map<String, Object> params) {
        TRACKED.add(new HashMap<String, Object>(params));
        System.out.println("advert.track: " + params);
    }
}
