// Stand-in for the billing server: the in-memory store behind BillingServer, filled from seed.json.
package billing.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Field names are the JSON names the app's beans use, so records are sent as they are. The
 * transient maps hold what lives only while the server runs (tokens and one-time codes).
 */
public class Store {
    public Version version;
    public List<Account> accounts = new ArrayList<>();
    public List<Business> businesses = new ArrayList<>();
    public List<Disk> disks = new ArrayList<>();
    public List<Roll> rolls = new ArrayList<>();
    public List<TaxCategory> taxCategories = new ArrayList<>();
    public List<DictEntry> dict = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Buyer> buyers = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Distribution> distributions = new ArrayList<>();
    public List<Binding> bindings = new ArrayList<>();
    public List<Mail> outbox = new ArrayList<>();

    transient Map<String, String> tokens = new HashMap<>();      // token -> account id
    transient Map<String, String> captchas = new HashMap<>();    // session id -> code
    transient Map<String, String> smsCodes = new HashMap<>();    // phone -> code
    transient String lastCaptcha;
    transient int seq = 1000;

    public static class Version {
        public String versionName;
        public String versionCode;
        public int isForce;
        public String remarks;
        public String describoption;
    }

    public static class Account {
        public String id;
        public String loginCode;
        public String password;
        public String name;
        public List<String> businessIds = new ArrayList<>();
    }

    /** A company (level 2) or one of its outlets (level 3, parentId = the company). */
    public static class Business {
        public String id;
        public String parentId;
        public String level;
        public String code;
        public String name;
        public String shortName;
        public String uniformCreditCode;
        public String contactName;
        public String contactPhone;
        public String email;
        public String address;
        public String city;
        public String county;
        public String partnerName;
        public String openDate;
        public String endDate;
        public String invoiceType;
        public String status;
        public String payee;
        public String checker;
        public String drawer;
        public int ticketExpirationTime;
        public String ticketExpirationTimeUnit;
    }

    /** A tax disk (invoice config) of an outlet: its warning numbers and stock ranges by category. */
    public static class Disk {
        public String id;
        public String diskNo;
        public String taxDevice;
        public String uniformCreditCode;
        public String businessId;
        public Map<String, Integer> warn = new LinkedHashMap<>();
        public List<Segment> stock = new ArrayList<>();
    }

    /** Unused invoice numbers next..end (inclusive) of one invoice code. */
    public static class Segment {
        public String invoiceCategoryCode;
        public String invoiceCode;
        public String next;
        public String end;
    }

    /** Invoices bought for a credit code and not yet distributed to a disk. */
    public static class Roll {
        public String id;
        public String invoiceCategoryCode;
        public String invoiceCode;
        public String startInvoiceNo;
        public String endInvoiceNo;
        public String nextInvoiceNo;
        public String applyDate;
        public String applyUserName;
        public String uniformCreditCode;
    }

    /** One distribution from a roll to a disk, shaped like FenPiaoInfo.Records. */
    public static class Distribution {
        public String id;
        public String invoiceCategoryCode;
        public String invoiceCode;
        public String startInvoiceNo;
        public String endInvoiceNo;
        public String applyQuantity;
        public String quantity;
        public String applyDate;
        public String applyUserName;
        public String status;
        public String diskNo;
        public String uniformCreditCode;
    }

    public static class TaxCategory {
        public String taxCategoryId;
        public String parentId;
        public String taxCategoryName;
        public String taxCategoryShortName;
        public String taxCategoryCode;
        public String taxCategoryRate;
        public String taxCategoryVersion;
    }

    public static class DictEntry {
        public String id;
        public String dictType;
        public String label;
        public String value;
        public String sort;
        public String description;
        public String filterKeywords;
        public String disableFlag;
        public boolean checked;
    }

    /** A commodity, shaped like TypeDetailInfo.Records; created from AddProPostInfo.PostData. */
    public static class Product {
        public String id = "";
        public String code = "";
        public String businessId = "";
        public String businessLevel;
        public String businessName;
        public String uniformCreditCode = "";
        public String name = "";
        public String remarks;
        public String price = "";
        public String unit = "";
        public String specification = "";
        public String rate;
        public String preferentialPolicy = "";
        public String specialCategory = "";
        public String taxCategoryId = "";
        public String taxCategoryCode = "";
        public String taxCategoryName = "";
        public String taxCategoryShortName;
        public String taxCategoryRate = "";
        public String taxCategoryVersion = "";
        public String topFlag = "0";
        public String createDate = "";
        public String updateDate = "";
        public String count = "";
        public String allAmount = "";
        public List<Rel> businessCommodityRel = new ArrayList<>();
    }

    public static class Rel {
        public String businessId;
        public String businessName;
        public String businessLevel;
    }

    public static class Buyer {
        public String sellerCreditCode;
        public String buyerName;
        public String buyerUniformCreditCode;
        public String buyerAddressTell;
        public String buyerBankAccount;
        public String buyerEmail;
    }

    /** A receipt (status 10) or invoice (1, red-flush 4, void 6); one shape for list, detail and result. */
    public static class Order {
        public String id;
        public String requestNo;
        public String gatewayNo;
        public String businessId;
        public String businessShortName;
        public String uniformCreditCode;
        public String status;
        public String redFlag = "0";
        public String createDate;
        public String invoiceDate;
        public String invoiceCategoryCode;
        public String invoiceCategoryMsg;
        public String invoiceCode;
        public String invoiceNo;
        public String buyerName;
        public String buyerUniformCreditCode;
        public String buyerAddressTell;
        public String buyerBankAccount;
        public String buyerEmail;
        public String payee;
        public String checker;
        public String drawer;
        public String totalAmount;
        public String totalUntaxAmount;
        public String totalTaxAmount;
        public String mainCommodityName;
        public String mainCommodityShortName;
        public String remarks;
        public String source;
        public String kpUrl;
        public String invoiceImgUrl = "";
        public String loseExplain;
        public String expireDate;
        public String originalId;
        public String checkRemark;
        public List<Line> infos = new ArrayList<>();
    }

    /** One order line, shaped like OpenIvInfo.InvoiceInfoData and OrderDetailInfo.DetailList. */
    public static class Line {
        public String commodityName;
        public String commodityQuantity;
        public String commodityPrice;
        public String commodityAmount;
        public String commodityTaxRate;
        public String commodityTaxAmount;
        public String commodityUntaxAmount;
        public String taxCategoryCode;
        public String taxCategoryShortName;
        public String preferentialPolicy;
        public String unit;
        public String specification;
    }

    public static class Binding {
        public String userId;
        public String phoneNo;
        public String name;
        public String registrationId;
        public String termType;
    }

    /** An e-mail the server sent (sendHtmlEmail). */
    public static class Mail {
        public String to;
        public String gatewayNo;
        public String subject;
        public String html;
        public String sentAt;
    }

    // ---- look-ups -------------------------------------------------------------------------

    Account account(String id) {
        for (Account a : accounts) if (a.id.equals(id)) return a;
        return null;
    }

    Account accountByLogin(String loginCode) {
        for (Account a : accounts) if (a.loginCode.equals(loginCode)) return a;
        return null;
    }

    Business business(String id) {
        for (Business b : businesses) if (b.id.equals(id)) return b;
        return null;
    }

    /** The outlets an account works for. */
    List<Business> outlets(Account a) {
        List<Business> out = new ArrayList<>();
        for (String id : a.businessIds) if (business(id) != null) out.add(business(id));
        return out;
    }

    /** True when the id is one of the account's outlets or the company above one of them. */
    boolean owns(Account a, String businessId) {
        for (Business b : outlets(a)) if (b.id.equals(businessId) || businessId.equals(b.parentId)) return true;
        return false;
    }

    Disk diskOf(String businessId) {
        for (Disk d : disks) if (d.businessId.equals(businessId)) return d;
        return null;
    }

    Disk disk(String id) {
        for (Disk d : disks) if (d.id.equals(id)) return d;
        return null;
    }

    Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    Order orderByGateway(String gatewayNo) {
        for (Order o : orders) if (o.gatewayNo.equals(gatewayNo)) return o;
        return null;
    }

    String label(String dictType, String value) {
        for (DictEntry e : dict) if (e.dictType.equals(dictType) && e.value.equals(value)) return e.label;
        return value;
    }

    // ---- invoice stock --------------------------------------------------------------------

    static long no(String s) {
        return Long.parseLong(s);
    }

    static String pad(long n, String like) {
        return String.format("%0" + like.length() + "d", n);
    }

    int stock(Disk d, String category) {
        int n = 0;
        for (Segment s : d.stock) if (s.invoiceCategoryCode.equals(category)) n += no(s.end) - no(s.next) + 1;
        return n;
    }

    int warn(Disk d, String category) {
        Integer w = d.warn.get(category);
        return w == null ? 0 : w;
    }

    /** Takes the next unused number of the category: {invoiceCode, invoiceNo}, or null when none is left. */
    String[] takeNumber(Disk d, String category) {
        for (int i = 0; i < d.stock.size(); i++) {
            Segment s = d.stock.get(i);
            if (!s.invoiceCategoryCode.equals(category)) continue;
            String[] taken = {s.invoiceCode, s.next};
            if (no(s.next) >= no(s.end)) d.stock.remove(i);
            else s.next = pad(no(s.next) + 1, s.next);
            return taken;
        }
        return null;
    }

    static int left(Roll r) {
        return (int) (no(r.endInvoiceNo) - no(r.nextInvoiceNo != null ? r.nextInvoiceNo : r.startInvoiceNo) + 1);
    }

    // ---- money and time -------------------------------------------------------------------

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String fmt(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String plusDays(String date, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return f.format(new Date(f.parse(date).getTime() + days * 86400000L));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern DATE = Pattern.compile(
            "(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

    /**
     * Reads a range bound as "yyyy-MM-dd HH:mm:ss" for string comparison. The app sends dates with
     * or without time, minutes or seconds (and sometimes a stray suffix); a missing part is the
     * start of the day for a begin bound and its end for an end bound. Null when there is no date.
     */
    static String bound(String s, boolean end) {
        if (s == null) return null;
        Matcher m = DATE.matcher(s);
        if (!m.find()) return null;
        int h = m.group(4) == null ? (end ? 23 : 0) : Integer.parseInt(m.group(4));
        int min = m.group(5) == null ? (end ? 59 : 0) : Integer.parseInt(m.group(5));
        int sec = m.group(6) == null ? (end ? 59 : 0) : Integer.parseInt(m.group(6));
        return String.format("%s-%02d-%02d %02d:%02d:%02d", m.group(1), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), h, min, sec);
    }

    static boolean within(String date, String begin, String end) {
        if (begin == null && end == null) return true;
        if (date == null) return false;
        return (begin == null || date.compareTo(begin) >= 0) && (end == null || date.compareTo(end) <= 0);
    }

    String nextId() {
        return String.valueOf(++seq);
    }
}
