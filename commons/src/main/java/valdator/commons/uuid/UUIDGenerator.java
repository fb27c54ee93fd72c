package valdator.commons.uuid;

import com.eaio.uuid.UUID;

import java.util.Hashtable;

/**
 * Ein UUIDGenerator basiert auf den UUID aus dem com.eaio.uuid-package
 *
 */
public class UUIDGenerator {

    /** We don't need a constructor actually */
    public UUIDGenerator() {
    }

    /**
     * Generiere einen String, der binär mit Hex-Werten einen eindeutigen
     * Wert enthält
     */
    public String getUUID() {
        return new UUID().toString();
    }

    public static void main(String[] args) {
        UUIDGenerator gen = new UUIDGenerator();
        // Used as a seen-set; values are ignored.
        Hashtable h = new Hashtable();

        long time1 = System.currentTimeMillis();
        for (int i = 0; i < 10000; i++) {
            String u = gen.getUUID();
            if (!h.containsKey(u)) {
                h.put(u, "");
            } else {
                System.out.println("duplicate entry");
            }
        }
        // Elapsed milliseconds for the 10000 generations, followed by one extra UUID.
        System.out.println("Time: " + (System.currentTimeMillis() - time1) + "_" + gen.getUUID());
    }

}
