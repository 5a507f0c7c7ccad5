/*
 * Central table of backend endpoint addresses, plus input patterns for phone numbers, promo codes
 * and SMS PINs, and a geofence tag. Entries that contain %s are templates for String.format:
 * callers pass one argument per %s, in order, and the result is used as the request URL. Entries
 * without %s are complete URLs and are used as they are. The paths under /docs point to HTML
 * pages, while the paths under /api are request endpoints.
 */
package com.jalrafen.coffee_automatization;

import com.jalrafen.Finals;

/**
 * Every URL is built once, when this class loads, from com.jalrafen.Finals.BASE_URL. Changing
 * BASE_URL later does not update them.
 */
public class Constants
{
    // network request url constants
    public final static String REGISTER_DEVICE_URL = Finals.BASE_URL + "/api/register_device";
    public final static String PAYMENT_TYPES_URL = Finals.BASE_URL + "/api/payment/payment_types";
    public final static String ORDER_URL = Finals.BASE_URL + "/api/order";
    /**
     * A static HTML page rather than an API endpoint, as are the other /docs entries (payment
     * rules, licence agreement and the PayPal pages).
     */
    public final static String ABOUT_URL = Finals.BASE_URL + "/docs/about.html";
    /**
     * Takes two arguments joined by a comma into the ll parameter:
     * String.format(VENUES_WITH_COORDINATES_URL, 1.5, 2.5) gives BASE_URL +
     * "/api/venues?ll=1.5,2.5".
     */
    public final static String VENUES_WITH_COORDINATES_URL = Finals.BASE_URL + "/api/venues?ll=%s,%s";
    public final static String VENUES_URL = Finals.BASE_URL + "/api/venues";
    /**
     * Already carries a query string, so any further parameters must be appended with & rather
     * than ?.
     */
    public final static String MENU_URL = Finals.BASE_URL + "/api/menu?request_subscription=true";
    /**
     * One argument fills category_id. String.format does no URL encoding, so callers must encode
     * any id that contains reserved characters.
     */
    public final static String CATEGORY_URL = Finals.BASE_URL + "/api/category?category_id=%s";
    public final static String PROMO_URL = Finals.BASE_URL + "/api/news";
    /**
     * One argument, the client id, fills client_id.
     */
    public final static String ORDERS_HISTORY_URL = Finals.BASE_URL + "/api/history?client_id=%s";
    public final static String CLIENT_URL = Finals.BASE_URL + "/api/client";
    /**
     * Two arguments in order, client id then phone: String.format(WALLET_BALANCE_URL, "a1", "123")
     * gives ".../api/wallet/balance?client_id=a1&phone=123". A phone with a leading + must be
     * encoded as %2B, or query parsing reads it as a space.
     */
    public final static String WALLET_BALANCE_URL = Finals.BASE_URL + "/api/wallet/balance?client_id=%s&phone=%s";
    public final static String PAYMENT_RULES_URL = Finals.BASE_URL + "/docs/payment_rules.html";
    public final static String LICENCE_AGREEMENT_URL = Finals.BASE_URL + "/docs/licence_agreement.html";
    public final static String ORDER_CHECK_URL = Finals.BASE_URL + "/api/check_order";
    public final static String CONFIRM_ORDER_URL = Finals.BASE_URL + "/api/set_order_success";
    public final static String REGISTER_URL = Finals.BASE_URL + "/api/register";
    public final static String RETURN_URL = Finals.BASE_URL + "/api/return";
    public final static String GIFTS_URL = Finals.BASE_URL + "/api/promo/gift/items";
    public final static String APP_CONFIG_URL = Finals.BASE_URL + "/api/app/config";
    public final static String CITIES_URL = Finals.BASE_URL + "/api/proxy/unified_app/cities";
    public final static String ALL_VENUES_URL = Finals.BASE_URL + "/api/proxy/unified_app/venues";
    public final static String UNIFIED_MENU_URL = Finals.BASE_URL + "/api/proxy/unified_app/menu";
    /**
     * One argument fills product_id.
     */
    public final static String UNIFIED_VENUES_PRODUCTS_URL = Finals.BASE_URL + "/api/proxy/unified_app/product?product_id=%s";
    public final static String ABOUT_COMPANY_URL = Finals.BASE_URL + "/api/company/info";
    public final static String COMPANY_MODULES_URL = Finals.BASE_URL + "/api/company/modules";
    /**
     * Two arguments, city then street, both free text, so callers must URL-encode spaces and
     * non-ASCII letters before formatting.
     */
    public final static String AUTO_COMPLETE_URL = Finals.BASE_URL + "/api/address/by_street?city=%s&street=%s";
    /**
     * The four payment request paths (register, status, reverse, unbind) share the /api/payment
     * prefix and take no placeholders.
     */
    public final static String REQUEST_REGISTER = Finals.BASE_URL + "/api/payment/register";
    public final static String REQUEST_STATUS = Finals.BASE_URL + "/api/payment/status";
    public final static String REQUEST_REVERSE = Finals.BASE_URL + "/api/payment/reverse";
    public final static String REQUEST_UNBIND = Finals.BASE_URL + "/api/payment/unbind";
    public final static String PROMOS_URL = Finals.BASE_URL + "/api/promo/list";
    /**
     * One argument fills item_id.
     */
    public final static String REMAINDERS_URL = Finals.BASE_URL + "/api/remainders?item_id=%s";
    public final static String SHARE_INFO = Finals.BASE_URL + "/api/shared/invitation/info";
    public final static String SHARE_GET_URL = Finals.BASE_URL + "/api/shared/invitation/get_url";
    public final static String REVIEW_URL = Finals.BASE_URL + "/api/review";
    /**
     * One argument, the client id, fills client_id.
     */
    public final static String LOYALTY_HISTORY_URL = Finals.BASE_URL + "/api/promo/loyalty/user_history?client_id=%s";
    /**
     * One argument fills venue_id.
     */
    public final static String STOP_LIST_LITE_URL = Finals.BASE_URL + "/api/stop_list_light?venue_id=%s";
    public final static String REQUEST_CODE_VALIDATION = Finals.BASE_URL + "/api/validate_auth_code";
    public final static String ELEPHANT_LOYALTY_URL = Finals.BASE_URL + "/api/promo/elephant";
    public final static String PLATIUS_STATUS_URL = Finals.BASE_URL + "/api/platius/status";
    public final static String PLATIUS_CHECK_SMS_URL = Finals.BASE_URL + "/api/platius/check_sms";
    public final static String PLATIUS_SEND_SMS_URL = Finals.BASE_URL + "/api/platius/send_sms";
    public final static String PLATIUS_ACTIVATE_PROMO_URL = Finals.BASE_URL + "/api/platius/activate_promo";
    public final static String PLATIUS_LOGOUT_URL = Finals.BASE_URL + "/api/platius/logout";
    public final static String GEO_PUSH_ADD_URL = Finals.BASE_URL + "/api/geo_push/add";
    public final static String LOGIN_URL = Finals.BASE_URL + "/api/demo/login";
    public final static String PROMO_CODE_ACTIVATION = Finals.BASE_URL + "/api/promo_code/enter";
    public final static String BIND_PAYPAL_URL = Finals.BASE_URL + "/api/payment/paypal/bind";
    public final static String UNBIND_PAYPAL_URL = Finals.BASE_URL + "/api/payment/paypal/unbind";
    public final static String PAYPAL_PRIVACY_POLICY = Finals.BASE_URL + "/docs/paypal_privacy_policy.html";
    public final static String PAYPAL_USER_AGREEMENT = Finals.BASE_URL + "/docs/paypal_user_agreement.html";
    public final static String BIND_STRIPE_URL = Finals.BASE_URL + "/api/payment/stripe/bind";
    public final static String UNBIND_STRIPE_URL = Finals.BASE_URL + "/api/payment/stripe/unbind";
    public final static String PROXY_URL = Finals.BASE_URL + "/api/proxy/unified_app/companies";
    /**
     * One argument, the client id, fills client_id.
     */
    public final static String PROMO_CODES_URL = Finals.BASE_URL + "/api/promo_code/history?client_id=%s";
    public final static String SHARED_ITEMS_URL = Finals.BASE_URL + "/api/shared/gift/items";
    public final static String SEND_GIFT_URL = Finals.BASE_URL + "/api/shared/gift/get_url";
    public final static String ABONEMENT_BUY_URL = Finals.BASE_URL + "/api/subscription/buy";
    public final static String ABONEMENT_INFO_URL = Finals.BASE_URL + "/api/subscription/info";
    public final static String ABONEMENT_TARIFFS_URL = Finals.BASE_URL + "/api/subscription/tariffs";
    /**
     * The first argument fills lon and the second fills lat, so swapping them swaps the
     * coordinates.
     */
    public final static String ADDRESS_BY_LOCATION_URL = Finals.BASE_URL + "/api/address/by_coordinates?lon=%s&lat=%s";
    /**
     * One argument fills locality and needs URL encoding if it contains spaces or non-ASCII
     * letters.
     */
    public final static String CITY_CENTER_LOCATION_URL = Finals.BASE_URL + "/api/address/initial_coordinates?locality=%s";
    /**
     * The whole address goes into a single parameter, so commas, spaces and # in it must be
     * URL-encoded before formatting.
     */
    public final static String ADDRESS_VALIDATE_URL = Finals.BASE_URL + "/api/address/validate?address=%s";
    public final static String ERROR_REPORT_URL = Finals.BASE_URL + "/api/error_report";
    public final static String PHONE_VERIFICATION_URL = Finals.BASE_URL + "/api/client/phone_verification";
    public final static String PHONE_CONFIRMATION_URL = Finals.BASE_URL + "/api/client/phone_confirmation";
    public final static String IIKO_CARD_PHONE_VERIFICATION_URL = Finals.BASE_URL + "/api/iiko_card/phone_verification";
    public final static String IIKO_CARD_PHONE_CONFIRMATION_URL = Finals.BASE_URL + "/api/iiko_card/phone_confirmation";
    public final static String IIKO_CARD_CHECKIN_URL = Finals.BASE_URL + "/api/iiko_card/checkin";
    public final static String IIKO_CARD_UPDATE_ORDER = Finals.BASE_URL + "/api/iiko_card/update_order";
    public final static String IIKO_CARD_SETTINGS_URL = Finals.BASE_URL + "/api/iiko_card/settings";
    public final static String IIKO_CARD_ORG_INFO_URL = Finals.BASE_URL + "/api/iiko_card/org_info";

    // Regular Expression validated masks and rules

    public static final String CODE_PHONE_NUMBER_RU = "7";
    /**
     * Has eleven 0 positions, grouped 1, 3, 3, 2 and 2 by the literal bracket and hyphens.
     */
    public static final String MASK_PHONE_NUMBER_RU = "0(000)000-00-00";
    /**
     * Anchored: exactly four digits, a #, then four digits. "1234#5678" matches, but "1234#567"
     * and "12345678" do not.
     */
    public static final String REG_EXP_PROMOCODE = "^[0-9]{4}#[0-9]{4}$";
    /**
     * Anchored to exactly four digits: "0420" matches, while "042" and "04205" do not.
     */
    public static final String REG_EXP_SMS_PIN = "^[0-9]{4}$";

    public static final String GEOFENCE_TAG = "cafebrand-geofence";
}
