/* Stand-in for the risk service's module "risk" (not the real one): it prints and keeps each report it is given. */
package stub.risk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RiskModule {
    public static final List<Map<String, Object>> REPORTED = new CopyOnWriteArrayList<Map<String, Object>>();

    public void reportRisk(Map<String, Object> params) {
        REPORTED.add(new HashMap<String, Object>(params));
        System.out.println("risk.reportRisk: " + params);
    }
}
