package stubs;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app store, which can't be had here: it prices the IDs of its own price list
 * and answers every purchase unpaid. It owns nothing unless a test's own call grants it.
 */
public class AppStore {

    private static final String PREFIX = "br.com.belvizo.turmaseulobato.";

    private static final AppStore instance = new AppStore();

    /** Price list: ID, then the price in micros and its ISO currency code. */
    public final Map<String, Object[]> prices = new HashMap<>();
    private final Set<String> owned = new HashSet<>();

    private AppStore() {
        for (String id : new String[]{"pt.colecao1", "pt.colecao2", "pt.colecao3", "pt.horinhadedormir1"}) {
            prices.put(PREFIX + id, new Object[]{4900000, "BRL"});
        }
        prices.put(PREFIX + "pt.promo", new Object[]{9900000, "BRL"});
        prices.put(PREFIX + "es.coleccion1", new Object[]{1990000, "EUR"});
        prices.put(PREFIX + "es.coleccion2", new Object[]{1990000, "EUR"});
        prices.put(PREFIX + "es.promo", new Object[]{2990000, "EUR"});
    }

    public static AppStore getInstance() {
        return instance;
    }

    /** One JSON answer (productId, price, price_amount_micros, price_currency_code) per known ID. */
    public ArrayList<String> queryPrices(List<String> ids) {
        ArrayList<String> answers = new ArrayList<>();
        for (String id : ids) {
            Object[] price = prices.get(id);
            if (price == null) {
                continue;
            }
            long micros = ((Number) price[0]).longValue();
            String code = (String) price[1];
            try {
                answers.add(new JSONObject()
                        .put("productId", id)
                        .put("price", String.format(Locale.US, "%s %.2f", Currency.getInstance(code).getSymbol(), micros / 1e6))
                        .put("price_amount_micros", micros)
                        .put("price_currency_code", code)
                        .toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return answers;
    }

    /** A purchase is never paid here: false, and nothing is owned after it. */
    public boolean purchase(String id) {
        return false;
    }

    public boolean isOwned(String id) {
        return owned.contains(id);
    }

    /** For tests only: the store owns this ID from now on. */
    public void grant(String id) {
        owned.add(id);
    }

    /** For tests only: the store owns nothing again. */
    public void revokeAll() {
        owned.clear();
    }
}
