// Stand-in for the billing server: a small HTTP server on 127.0.0.1 that answers the app's PddService calls from an in-memory Store.
package billing.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import billing.stub.Store.Account;
import billing.stub.Store.Business;
import billing.stub.Store.Disk;
import billing.stub.Store.Line;
import billing.stub.Store.Order;
import billing.stub.Store.Product;
import billing.stub.Store.Roll;

/**
 * Start with {@link #start()}; the app's relative paths are served under {@link #baseUrl()} (".../api/"),
 * the absolute delete path at the root. Replies are HTTP 200 with a JSON body whose {@code code} is
 * 200 on success, except forgetPwd and saveLoginInfo (0), setRedRush (0 = done, 1 = still running) and
 * getVercode (HTTP 200, empty body). Calls other than captcha, login, SMS, password reset, bind and
 * version need the token from login in a header ("Authorization", "Bearer " optional, or any header
 * holding it); an unknown token gets code 401. The seeded login is {@link #ACCOUNT} / {@link #PASSWORD}.
 */
public class BillingServer {
    /** Seeded account (seed.json): a phone-like login with its password. */
    public static final String ACCOUNT = "13800138000";
    public static final String PASSWORD = "pdd123456";

    private static final String API = "/api/";
    private static final String JSON = "application/json;charset=utf-8";
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKMNPQRSTUVWXY3456789";

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor;

    public static BillingServer start() {
        try {
            return new BillingServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BillingServer server = start();
        System.out.println("[billing-stub] serving " + server.baseUrl() + " (login " + ACCOUNT + " / " + PASSWORD + ")");
    }

    private BillingServer() throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        try (Reader in = new InputStreamReader(BillingServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            store = gson.fromJson(in, Store.class);
        }
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "billing-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + API;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last sent to this phone and not used yet, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The code drawn into the captcha of this session, or null once login used it. */
    public String captchaCode(String sessionId) {
        synchronized (store) {
            return store.captchas.get(sessionId);
        }
    }

    /** The code drawn into the last captcha served. */
    public String lastCaptchaCode() {
        synchronized (store) {
            return store.lastCaptcha;
        }
    }

    /** The e-mails sent so far, oldest first. */
    public List<Store.Mail> outbox() {
        synchronized (store) {
            return new ArrayList<>(store.outbox);
        }
    }

    /** Sets the versionCode getVersion reports (the seed has the app's own, 116). */
    public void setVersion(int code) {
        synchronized (store) {
            store.version.versionCode = String.valueOf(code);
        }
    }

    /** The live store, for tests that read or arrange data; lock on it while touching it. */
    public Store store() {
        return store;
    }

    // ---- routes ---------------------------------------------------------------------------

    private void routes() {
        on("GET", API + "sys/web/v1/guest/captcha", false, q -> {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
            String session = UUID.randomUUID().toString().replace("-", "");
            store.captchas.put(session, code.toString());
            store.lastCaptcha = code.toString();
            System.out.println("[billing-stub] captcha " + session + ": " + code);
            return ok("获取成功", map("sessionId", session, "imgUrl", Base64.getEncoder().encodeToString(captcha(code.toString()))));
        });
        on("POST", API + "v1/captcha/login", false, q -> {
            String expected = store.captchas.remove(nz(q.s("captchaSessionId")));
            if (expected == null || !expected.equalsIgnoreCase(nz(q.s("captchaCode")).trim())) throw fail("验证码错误");
            Account a = store.accountByLogin(nz(q.s("loginCode")).trim());
            if (a == null || !a.password.equals(q.s("password"))) throw fail("账号或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            store.tokens.put(token, a.id);
            return ok("登录成功", token);
        });
        on("POST", API + "app/sys/app/getVercode", false, q -> {
            String phone = nz(q.s("phoneNo")).trim();
            if (!phone.matches("1\\d{10}")) return new Raw(400, JSON, new byte[0]);
            String code = String.format("%06d", random.nextInt(1000000));
            store.smsCodes.put(phone, code);
            System.out.println("[billing-stub] SMS to " + phone + ": 验证码 " + code);
            return new Raw(200, JSON, new byte[0]);
        });
        on("POST", API + "app/sys/app/forgetPwd", false, q -> {
            String phone = nz(q.s("userName")).trim();
            Account a = store.accountByLogin(phone);
            if (a == null) throw fail("账号不存在");
            if (nz(q.s("newPwd")).trim().length() < 6) throw fail("新密码应不小于6位");
            useSms(phone, q.s("validCode"));
            a.password = q.s("newPwd");
            return res(0, "密码重置成功");
        });
        on("POST", API + "app/sys/app/saveLoginInfo", false, q -> {
            Store.Binding b = q.as(Store.Binding.class);
            if (!empty(b.userId) && store.account(b.userId) == null) throw fail("用户不存在");
            if (empty(b.name)) throw fail("请输入真实姓名");
            useSms(nz(b.phoneNo).trim(), q.s("vercode"));
            store.bindings.add(b);
            return res(0, "绑定成功");
        });
        on("POST", API + "sys/web/v1/appVersion/get/codeType", false, q -> ok("查询成功", store.version));
        on("GET", API + "sys/web/v1/user/me", true, q -> ok("查询成功", map("id", q.acc.id)));
        on("PUT", API + "sys/web/v1/user/changeUserPwd", true, q -> {
            if (!empty(q.s("id")) && !q.s("id").equals(q.acc.id)) throw fail("用户不匹配");
            if (!q.acc.password.equals(q.s("originalPwd"))) throw fail("原密码错误");
            if (nz(q.s("pwd")).trim().length() < 6) throw fail("新密码应不小于6位");
            q.acc.password = q.s("pwd");
            return res(200, "密码修改成功");
        });
        on("GET", API + "sys/web/v1/dict/dictData/listAll", true, q -> ok("查询成功", store.dict));

        // businesses
        on("POST", API + "md/web/v1/business/appManageSubject", true, q -> {
            String id = q.s("businessId");
            List<Object> list = new ArrayList<>();
            for (Business b : store.outlets(q.acc)) {
                if (!empty(id) && !id.equals(b.id) && !id.equals(b.parentId)) continue;
                JsonObject o = gson.toJsonTree(b).getAsJsonObject();
                if (store.business(b.parentId) != null) o.add("parentSubject", gson.toJsonTree(store.business(b.parentId)));
                list.add(o);
            }
            return ok("查询成功", map("list", list, "isFirstPage", "true", "isLastPage", "true", "hasPreviousPage", "false",
                    "hasNextPage", "false", "nextPage", "0", "navigatePages", "8", "navigateFirstPage", "1",
                    "navigateLastPage", "1", "endRow", String.valueOf(list.size())));
        });
        on("GET", API + "md/web/v1/business/appOutletsDetail/{id}", true, q -> ok("查询成功", outletDetail(outlet(q, q.p("id")))));
        on("PUT", API + "md/web/v1/business/invoicePayee", true, q -> {
            Business b = outlet(q, q.s("id"));
            if (empty(q.s("drawer"))) throw fail("请输入开票人");
            b.payee = nz(q.s("payee"));
            b.checker = nz(q.s("checker"));
            b.drawer = q.s("drawer");
            return res(200, "修改成功");
        });
        on("PUT", API + "md/web/v1/business/ticketExpirationTime", true, q -> {
            Business b = outlet(q, q.s("id"));
            int time = count(q.s("ticketExpirationTime"));
            if (time <= 0) throw fail("有效期应为正整数");
            b.ticketExpirationTime = time;
            b.ticketExpirationTimeUnit = empty(q.s("ticketExpirationTimeUnit")) ? "d" : q.s("ticketExpirationTimeUnit");
            return res(200, "设置成功");
        });

        // invoice stock, tax disks and distribution
        on("POST", API + "inv/web/v1/appBusinessInvoiceCategory/inventoryWarnQty", true, q -> {
            Disk d = store.disk(nz(q.s("invoiceConfigId")));
            if (d == null || !store.owns(q.acc, d.businessId)) throw fail("税盘不存在");
            JsonArray items = q.body.has("inventoryWarnQtyItems") ? q.body.getAsJsonArray("inventoryWarnQtyItems") : new JsonArray();
            Map<String, Integer> set = new HashMap<>();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                int n = count(str(item, "warnStockQuantity"));
                if (n < 0) throw fail("预警数量不正确");
                set.put(str(item, "invoiceCode"), n);
            }
            d.warn.putAll(set);
            return res(200, "修改成功");
        });
        on("POST", API + "inv/web/v1/appBusinessInvoiceCategory/getHomeRemainNum", true, q -> {
            List<Object> list = new ArrayList<>();
            for (Business b : store.outlets(q.acc)) {
                if (!empty(q.s("businessId")) && !q.s("businessId").equals(b.id)) continue;
                for (Disk d : store.disks) {
                    if (!d.businessId.equals(b.id)) continue;
                    for (String c : categories(d)) {
                        int stock = store.stock(d, c);
                        int warn = store.warn(d, c);
                        list.add(map("taxDevice", d.taxDevice, "invoiceCategoryCode", c, "invoiceCategoryName",
                                store.label("invoice_category_code", c), "invoiceStockQuantity", String.valueOf(stock),
                                "warnStockQuantity", String.valueOf(warn), "warningFlag", stock <= warn ? "1" : "0",
                                "invoiceConfigId", d.id, "diskNo", d.diskNo, "businessName", b.name,
                                "uniformCreditCode", d.uniformCreditCode));
                    }
                }
            }
            return ok("查询成功", list);
        });
        on("GET", API + "inv/web/v1/appInvoiceConfig/taxDeviceDiskNo/{code}", true, q -> {
            List<Object> list = new ArrayList<>();
            for (Disk d : store.disks) {
                if (d.uniformCreditCode.equals(q.p("code")) && store.owns(q.acc, d.businessId)) {
                    list.add(map("id", d.id, "diskNo", d.diskNo, "taxDevice", d.taxDevice));
                }
            }
            return ok("查询成功", list);
        });
        on("POST", API + "inv/web/v1/appBusinessStockLog/notDivided", true, q -> {
            List<Object> list = new ArrayList<>();
            for (Roll r : store.rolls) {
                if (!ownsCode(q.acc, r.uniformCreditCode) || Store.left(r) <= 0 || !same(q.s("uniformCreditCode"), r.uniformCreditCode)
                        || !same(q.s("fplxdm"), r.invoiceCategoryCode) || !same(q.s("fpdm"), r.invoiceCode)) continue;
                String next = r.nextInvoiceNo != null ? r.nextInvoiceNo : r.startInvoiceNo;
                String left = String.valueOf(Store.left(r));
                list.add(map("id", r.id, "invoiceCategoryCode", r.invoiceCategoryCode, "invoiceCode", r.invoiceCode,
                        "startInvoiceNo", next, "currentInvoiceNo", next, "endInvoiceNo", r.endInvoiceNo, "quantity", left,
                        "remainQuantity", left, "applyQuantity", String.valueOf(Store.no(r.endInvoiceNo) - Store.no(r.startInvoiceNo) + 1),
                        "applyDate", r.applyDate, "applyUserName", r.applyUserName, "status", "0",
                        "uniformCreditCode", r.uniformCreditCode, "diskNo", nz(q.s("diskNo"))));
            }
            return ok("查询成功", list);
        });
        on("POST", API + "inv/web/v1/appBusinessStockLog/divided", true, q -> {
            List<Object> list = new ArrayList<>();
            for (Store.Distribution d : store.distributions) {
                if (ownsCode(q.acc, d.uniformCreditCode) && same(q.s("uniformCreditCode"), d.uniformCreditCode)
                        && same(q.s("fplxdm"), d.invoiceCategoryCode)) list.add(0, d);
            }
            return ok("查询成功", list);
        });
        on("POST", API + "inv/web/v1/appBusinessStockLog/distribution", true, q -> {
            Disk d = store.disk(nz(q.s("configId")));
            if (d == null || !d.uniformCreditCode.equals(q.s("uniformCreditCode")) || !store.owns(q.acc, d.businessId)) {
                throw fail("未找到税盘，请稍后重试");
            }
            Roll roll = null;
            for (Roll r : store.rolls) {
                if (r.invoiceCode.equals(q.s("invoiceCode")) && r.invoiceCategoryCode.equals(q.s("invoiceCategoryCode"))
                        && r.uniformCreditCode.equals(d.uniformCreditCode)) roll = r;
            }
            if (roll == null) throw fail("发票卷不存在");
            int qty = count(q.s("distributionQty"));
            if (qty <= 0) throw fail("请输入正确数量");
            if (qty > Store.left(roll)) throw fail("分发数量不能超过剩余数量" + Store.left(roll) + "张");
            String start = roll.nextInvoiceNo != null ? roll.nextInvoiceNo : roll.startInvoiceNo;
            String end = Store.pad(Store.no(start) + qty - 1, start);
            if (count(q.s("startInvoiceNo")) != Store.no(start) || count(q.s("endInvoiceNo")) != Store.no(end)) {
                throw fail("发票号码段不正确，应为" + start + "-" + end);
            }
            Store.Segment s = new Store.Segment();
            s.invoiceCategoryCode = roll.invoiceCategoryCode;
            s.invoiceCode = roll.invoiceCode;
            s.next = start;
            s.end = end;
            d.stock.add(s);
            roll.nextInvoiceNo = Store.pad(Store.no(end) + 1, start);
            Store.Distribution log = new Store.Distribution();
            log.id = store.nextId();
            log.invoiceCategoryCode = roll.invoiceCategoryCode;
            log.invoiceCode = roll.invoiceCode;
            log.startInvoiceNo = start;
            log.endInvoiceNo = end;
            log.applyQuantity = log.quantity = String.valueOf(qty);
            log.applyDate = Store.now();
            log.applyUserName = q.acc.name;
            log.status = "已分发";
            log.diskNo = d.diskNo;
            log.uniformCreditCode = d.uniformCreditCode;
            store.distributions.add(log);
            return res(200, "分发成功：" + start + "-" + end + "，共" + qty + "张");
        });

        // tax categories and products
        on("POST", API + "md/web/v1/AppTaxCategory/selectCategory", true, q -> {
            String parent = empty(q.s("parentId")) ? "0" : q.s("parentId");
            List<Store.TaxCategory> list = new ArrayList<>();
            for (Store.TaxCategory c : store.taxCategories) if (parent.equals(c.parentId)) list.add(c);
            return ok("查询成功", list);
        });
        on("POST", API + "inv/web/v1/appCommodity/selectCommodity", true, q -> {
            String bid = q.s("businessId");
            String name = nz(q.s("name")).trim();
            List<Product> hits = new ArrayList<>();
            for (Product p : store.products) if (visible(q.acc, p, bid) && p.name.contains(name)) hits.add(p);
            hits.sort((a, b) -> !a.topFlag.equals(b.topFlag) ? b.topFlag.compareTo(a.topFlag) : b.createDate.compareTo(a.createDate));
            int size = Math.max(1, count(q.s("pageSize")) > 0 ? count(q.s("pageSize")) : 10);
            int page = Math.max(1, count(q.s("pageNum")));
            return ok("查询成功", map("current", String.valueOf(page), "size", String.valueOf(size),
                    "pages", String.valueOf((hits.size() + size - 1) / size), "total", String.valueOf(hits.size()),
                    "searchCount", "true", "hitCount", "false", "list", page(hits, page, size)));
        });
        on("POST", API + "inv/web/v1/appCommodity/createCommodity", true, q -> {
            Product p = checkedProduct(q, null);
            p.id = store.nextId();
            p.code = "SP" + p.id;
            p.createDate = p.updateDate = Store.now();
            p.topFlag = "0";
            p.uniformCreditCode = store.business(p.businessId).uniformCreditCode;
            store.products.add(p);
            return res(200, "添加成功");
        });
        on("PUT", API + "inv/web/v1/appCommodity/updateCommodity/{id}", true, q -> {
            Product old = product(q, q.p("id"));
            Product p = checkedProduct(q, old);
            p.id = old.id;
            p.code = old.code;
            p.topFlag = old.topFlag;
            p.createDate = old.createDate;
            p.updateDate = Store.now();
            p.uniformCreditCode = old.uniformCreditCode;
            store.products.set(store.products.indexOf(old), p);
            return res(200, "修改成功");
        });
        on("DELETE", API + "inv/web/v1/appCommodity/deleteCommodity/{id}", true, q -> {
            store.products.remove(product(q, q.p("id")));
            return res(200, "删除成功");
        });
        on("PUT", API + "inv/web/v1/appCommodity/updateCommodityTop/{id}", true, q -> {
            Product p = product(q, q.p("id"));
            String bid = empty(q.s("businessId")) ? p.businessId : q.s("businessId");
            for (Product other : store.products) if (visible(q.acc, other, bid)) other.topFlag = "0";
            p.topFlag = "1";
            return ok("已设为默认商品", p.id);
        });

        // buyers, receipts and invoices
        on("POST", API + "inv/web/v1/appCustomer/search", true, q -> {
            List<Store.Buyer> hits = new ArrayList<>();
            for (Store.Buyer b : store.buyers) {
                if (ownsCode(q.acc, b.sellerCreditCode) && b.buyerName.contains(nz(q.s("buyerName")).trim())
                        && same(q.s("buyerUniformCreditCode"), b.buyerUniformCreditCode)) hits.add(b);
            }
            int size = count(q.s("pageSize")) > 0 ? count(q.s("pageSize")) : 1000;
            return ok("查询成功", page(hits, Math.max(1, count(q.s("pageNum"))), size));
        });
        on("POST", API + "inv/web/v1/appInvoiceTradeMst/addInvoiceInfo", true, q -> ok("下单成功", newOrder(q, false)));
        on("POST", API + "inv/web/v1/appInvoiceTradeMst/openInvoice", true, q -> ok("开票成功", newOrder(q, true)));
        on("POST", API + "inv/web/v1/appInvoiceTradeMst/selectInvoiceInfo", true, this::tradeList);
        on("POST", API + "inv/web/v1/appInvoiceTradeMst/selectInvoiceInfoById/{id}", true,
                q -> ok("查询成功", order(q, empty(q.p("id")) ? q.s("id") : q.p("id"))));
        on("POST", API + "inv/web/v1/appInvoiceTradeMst/invalidateInvoice/{id}", true, q -> {
            Order o = order(q, q.p("id"));
            if (!"10".equals(o.status)) throw fail("只有未开票的订单可以作废");
            o.status = "6";
            return res(200, "作废成功");
        });
        on("POST", API + "inv/web/v1/appInvoiceTradeMst/redRush", true, q -> {
            Order o = order(q, q.s("id"));
            if (!"1".equals(o.status)) throw fail("只有已开票的发票可以红冲");
            if ("1".equals(o.redFlag)) throw fail("该发票已红冲");
            Order red = gson.fromJson(gson.toJson(o), Order.class);
            red.id = store.nextId();
            red.requestNo = requestNo(red.id);
            red.gatewayNo = UUID.randomUUID().toString().replace("-", "");
            red.createDate = Store.now();
            red.status = "4";
            red.originalId = o.id;
            red.checkRemark = q.s("checkRemark");
            red.remarks = "对应正数发票代码:" + o.invoiceCode + " 号码:" + o.invoiceNo;
            red.totalAmount = negate(o.totalAmount);
            red.totalUntaxAmount = negate(o.totalUntaxAmount);
            red.totalTaxAmount = negate(o.totalTaxAmount);
            for (Line l : red.infos) {
                l.commodityAmount = negate(l.commodityAmount);
                l.commodityUntaxAmount = negate(l.commodityUntaxAmount);
                l.commodityTaxAmount = negate(l.commodityTaxAmount);
                l.commodityQuantity = negate(l.commodityQuantity);
            }
            issue(red, store.diskOf(o.businessId));
            red.status = "4";
            o.redFlag = "1";
            store.orders.add(red);
            return res(0, "红冲成功");
        });
        on("POST", API + "inv/web/v1/appInvoiceTradeMst/sendEmail", true, q -> {
            Order o = store.orderByGateway(nz(q.s("gatewayNo")));
            if (o == null || !store.owns(q.acc, o.businessId)) throw fail("订单不存在");
            String to = nz(q.s("email")).trim();
            if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("邮箱格式不正确");
            Store.Mail m = new Store.Mail();
            m.to = to;
            m.gatewayNo = o.gatewayNo;
            m.subject = o.businessShortName + ("10".equals(o.status) ? " 开票二维码 " : " 电子发票 ") + o.requestNo;
            m.html = "<html><body><p>" + esc(o.businessShortName) + "</p><p>流水号：" + o.requestNo + "</p><p>金额：" + o.totalAmount
                    + "</p><p>" + ("10".equals(o.status) ? "开票地址：<a href=\"" + o.kpUrl + "\">" + o.kpUrl + "</a>"
                    : "发票：<a href=\"" + o.invoiceImgUrl + "\">" + o.invoiceCode + " " + o.invoiceNo + "</a>") + "</p></body></html>";
            m.sentAt = Store.now();
            store.outbox.add(m);
            return res(200, "发送成功");
        });
        on("POST", API + "inv/web/v1/appInvoiceTradeMst/totalInvoiceInfo", true, this::statistics);

        // the invoice's picture, which the order detail screen loads
        on("GET", API + "inv/img/{file}", false, q -> {
            Order o = store.orderByGateway(q.p("file").replace(".png", ""));
            if (o == null || o.invoiceNo == null) return new Raw(404, JSON, new byte[0]);
            return new Raw(200, "image/png", invoicePicture(o));
        });
    }

    // ---- receipts, invoices, lists and statistics -----------------------------------------

    private Order newOrder(Req q, boolean billed) {
        Business b = outlet(q, q.s("businessId"));
        Order o = new Order();
        o.buyerName = q.s("buyerName");
        o.buyerUniformCreditCode = q.s("buyerUniformCreditCode");
        o.buyerAddressTell = q.s("buyerAddressTell");
        o.buyerBankAccount = q.s("buyerBankAccount");
        o.buyerEmail = q.s("buyerEmail");
        o.remarks = q.s("remarks");
        o.source = q.s("source");
        o.invoiceCategoryCode = q.s("invoiceCategoryCode");
        o.id = store.nextId();
        o.requestNo = requestNo(o.id);
        o.gatewayNo = UUID.randomUUID().toString().replace("-", "");
        o.businessId = b.id;
        o.businessShortName = b.shortName;
        o.uniformCreditCode = b.uniformCreditCode;
        o.payee = b.payee;
        o.checker = b.checker;
        o.drawer = b.drawer;
        o.createDate = Store.now();
        o.invoiceCategoryCode = empty(o.invoiceCategoryCode) ? "026" : o.invoiceCategoryCode;
        o.invoiceCategoryMsg = store.label("invoice_category_code", o.invoiceCategoryCode);
        JsonArray rows = q.body.has("selectInvoiceInfoResultMainDetails")
                ? q.body.getAsJsonArray("selectInvoiceInfoResultMainDetails") : new JsonArray();
        o.infos = gson.fromJson(rows, new TypeToken<List<Line>>() { }.getType());
        if (o.infos.isEmpty()) throw fail("请添加商品明细");
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal untaxed = BigDecimal.ZERO;
        for (Line l : o.infos) {
            BigDecimal amount = Store.money(nz(l.commodityAmount));
            if (amount == null) throw fail("商品金额不正确");
            BigDecimal rate = Store.money(nz(l.commodityTaxRate));
            BigDecimal net = amount.divide(BigDecimal.ONE.add(rate == null ? BigDecimal.ZERO : rate), 2, RoundingMode.HALF_UP);
            l.commodityAmount = Store.fmt(amount);
            l.commodityUntaxAmount = Store.fmt(net);
            l.commodityTaxAmount = Store.fmt(amount.subtract(net));
            total = total.add(amount);
            untaxed = untaxed.add(net);
        }
        if (total.signum() <= 0) throw fail("开票金额必须大于0");
        o.totalAmount = Store.fmt(total);
        o.totalUntaxAmount = Store.fmt(untaxed);
        o.totalTaxAmount = Store.fmt(total.subtract(untaxed));
        o.mainCommodityName = o.infos.get(0).commodityName;
        o.mainCommodityShortName = o.infos.get(0).taxCategoryShortName;
        o.kpUrl = baseUrl() + "kp/" + o.gatewayNo;
        int days = "d".equals(b.ticketExpirationTimeUnit) ? b.ticketExpirationTime : b.ticketExpirationTime * 30;
        o.expireDate = Store.plusDays(o.createDate, days);
        if (billed) {
            if (empty(o.buyerName)) throw fail("请填写购买方名称");
            if ("028".equals(o.invoiceCategoryCode) && empty(o.buyerUniformCreditCode)) throw fail("专用发票请填写购买方税号");
            issue(o, store.diskOf(b.id));
            o.loseExplain = "已开票";
        } else {
            o.status = "10";
            o.loseExplain = "有效期" + days + "天，请于" + o.expireDate + "前扫码开票";
        }
        rememberBuyer(o);
        store.orders.add(o);
        return o;
    }

    /** Gives the order the next invoice number of its category from the disk's stock. */
    private void issue(Order o, Disk d) {
        String[] number = d == null ? null : store.takeNumber(d, o.invoiceCategoryCode);
        if (number == null) throw fail(store.label("invoice_category_code", o.invoiceCategoryCode) + "库存不足");
        o.invoiceCode = number[0];
        o.invoiceNo = number[1];
        o.status = "1";
        o.invoiceDate = Store.now();
        o.invoiceImgUrl = baseUrl() + "inv/img/" + o.gatewayNo + ".png";
    }

    private void rememberBuyer(Order o) {
        if (empty(o.buyerName)) return;
        Store.Buyer buyer = null;
        for (Store.Buyer b : store.buyers) {
            if (b.sellerCreditCode.equals(o.uniformCreditCode) && b.buyerName.equals(o.buyerName)) buyer = b;
        }
        if (buyer == null) {
            buyer = new Store.Buyer();
            buyer.sellerCreditCode = o.uniformCreditCode;
            buyer.buyerName = o.buyerName;
            store.buyers.add(buyer);
        }
        buyer.buyerUniformCreditCode = nz(o.buyerUniformCreditCode);
        buyer.buyerAddressTell = nz(o.buyerAddressTell);
        buyer.buyerBankAccount = nz(o.buyerBankAccount);
        buyer.buyerEmail = nz(o.buyerEmail);
    }

    private Object tradeList(Req q) {
        boolean byInvoiceDate = !empty(q.s("beginInvoiceDate")) || !empty(q.s("endInvoiceDate"));
        String begin = Store.bound(q.s(byInvoiceDate ? "beginInvoiceDate" : "beginCreateDate"), false);
        String end = Store.bound(q.s(byInvoiceDate ? "endInvoiceDate" : "endCreateDate"), true);
        String keyword = nz(q.s("paramName")).trim();
        List<Order> hits = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : store.orders) {
            // The app's list knows 10, 1 and 4 only: voided orders (6) are counted by statistics alone.
            if ("6".equals(o.status) || !store.owns(q.acc, o.businessId) || !same(q.s("businessId"), o.businessId) || !same(q.s("status"), o.status)
                    || !Store.within(byInvoiceDate ? o.invoiceDate : o.createDate, begin, end)) continue;
            if (!keyword.isEmpty() && !(nz(o.buyerName) + "|" + o.requestNo + "|" + o.gatewayNo + "|" + nz(o.mainCommodityName)
                    + "|" + nz(o.invoiceNo) + "|" + o.totalAmount).contains(keyword)) continue;
            hits.add(o);
            sum = sum.add(new BigDecimal(o.totalAmount));
        }
        boolean asc = "asc".equalsIgnoreCase(q.s("orderBy"));
        hits.sort((a, b) -> {
            int c = a.createDate.compareTo(b.createDate);
            if (c == 0) c = Long.compare(Long.parseLong(a.id), Long.parseLong(b.id));
            return asc ? c : -c;
        });
        int size = count(q.s("pageSize")) > 0 ? count(q.s("pageSize")) : 10;
        return ok("查询成功", map("infos", page(hits, Math.max(1, count(q.s("pageNum"))), size),
                "totalCount", String.valueOf(hits.size()), "totalAmount", Store.fmt(sum)));
    }

    /** Counts and sums of the orders created in the range, in total and by status, each split by category. */
    private Object statistics(Req q) {
        String begin = Store.bound(q.s("beginCreateDate"), false);
        String end = Store.bound(q.s("endCreateDate"), true);
        Map<String, List<Order>> byStatus = new LinkedHashMap<>();
        byStatus.put("all", new ArrayList<>());
        for (String s : new String[] {"10", "1", "4", "6"}) byStatus.put(s, new ArrayList<>());
        for (Order o : store.orders) {
            if (!store.owns(q.acc, o.businessId) || !same(q.s("businessId"), o.businessId)
                    || !same(q.s("uniformCreditCode"), o.uniformCreditCode)
                    || !same(q.s("invoiceCategoryCode"), o.invoiceCategoryCode) || !Store.within(o.createDate, begin, end)) continue;
            byStatus.get("all").add(o);
            if (!byStatus.containsKey(o.status)) byStatus.put(o.status, new ArrayList<>());
            byStatus.get(o.status).add(o);
        }
        List<Object> details = new ArrayList<>();
        for (Map.Entry<String, List<Order>> e : byStatus.entrySet()) {
            Map<String, List<Order>> byCategory = new LinkedHashMap<>();
            for (Order o : e.getValue()) {
                if (!byCategory.containsKey(o.invoiceCategoryCode)) byCategory.put(o.invoiceCategoryCode, new ArrayList<>());
                byCategory.get(o.invoiceCategoryCode).add(o);
            }
            List<Object> perCategory = new ArrayList<>();
            for (Map.Entry<String, List<Order>> c : byCategory.entrySet()) {
                perCategory.add(map("invoiceCategoryCode", c.getKey(), "totalCount", String.valueOf(c.getValue().size()),
                        "totalAmount", sum(c.getValue())));
            }
            details.add(map("status", e.getKey(), "totalCount", String.valueOf(e.getValue().size()),
                    "totalAmount", sum(e.getValue()), "totalInvoiceInfoDetailInfoList", perCategory));
        }
        List<Order> all = byStatus.get("all");
        return ok("查询成功", map("totalCount", String.valueOf(all.size()), "totalAmount", sum(all), "infoDetailVOList", details));
    }

    private Object outletDetail(Business b) {
        JsonObject o = gson.toJsonTree(b).getAsJsonObject();
        Business parent = store.business(b.parentId);
        o.addProperty("parentName", parent != null ? parent.name : "");
        o.addProperty("businessName", parent != null ? parent.name : b.name);
        List<Object> items = new ArrayList<>();
        int stock = 0;
        int warn = 0;
        String[][] kinds = {{"007", "ordinary"}, {"004", "special"}, {"025", "coiling"}, {"026", "elec"}, {"028", "elecSpecial"}};
        for (Disk d : store.disks) {
            if (!d.businessId.equals(b.id)) continue;
            Map<String, Object> item = map("invoiceConfigId", d.id, "diskNo", d.diskNo, "taxDevice", d.taxDevice,
                    "uniformCreditCode", d.uniformCreditCode);
            for (String[] k : kinds) {
                item.put(k[1] + "InvoiceStockNum", String.valueOf(store.stock(d, k[0])));
                item.put(k[1] + "WarnStockNum", String.valueOf(store.warn(d, k[0])));
                stock += store.stock(d, k[0]);
                warn += store.warn(d, k[0]);
            }
            items.add(item);
        }
        o.add("summaryInventory", gson.toJsonTree(map("changeWarnStockNumFlag", "1", "summaryInventoryItemVOs", items)));
        o.addProperty("invoiceStockNum", stock);
        o.addProperty("warnStockNum", warn);
        int count = 0;
        for (Order order : store.orders) if (order.businessId.equals(b.id)) count++;
        o.addProperty("totalCount", count);
        return o;
    }

    private byte[] captcha(String code) throws IOException {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(240, 244, 250));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            g.drawString(String.valueOf(code.charAt(i)), 10 + i * 26, 32 + random.nextInt(6) - 3);
        }
        g.dispose();
        return png(img);
    }

    private byte[] invoicePicture(Order o) throws IOException {
        BufferedImage img = new BufferedImage(640, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 300);
        g.setColor("4".equals(o.status) ? new Color(200, 30, 30) : new Color(30, 60, 140));
        g.drawRect(8, 8, 623, 283);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(("4".equals(o.status) ? "RED INVOICE " : "INVOICE ") + o.invoiceCategoryCode, 24, 44);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 18));
        String[] lines = {"Code    " + o.invoiceCode + "   No " + o.invoiceNo, "Date    " + o.invoiceDate,
            "Seller  " + o.uniformCreditCode, "Buyer   " + nz(o.buyerUniformCreditCode), "Net     " + o.totalUntaxAmount,
            "Tax     " + o.totalTaxAmount, "Total   " + o.totalAmount};
        for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 24, 84 + i * 28);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- access checks --------------------------------------------------------------------

    /** One of the caller's outlets. */
    private Business outlet(Req q, String id) {
        Business b = store.business(nz(id));
        if (b == null || !q.acc.businessIds.contains(b.id)) throw fail("门店不存在或无权访问");
        return b;
    }

    private Order order(Req q, String id) {
        Order o = store.order(nz(id));
        if (o == null || !store.owns(q.acc, o.businessId)) throw fail("订单不存在");
        return o;
    }

    private Product product(Req q, String id) {
        for (Product p : store.products) if (p.id.equals(id) && visible(q.acc, p, null)) return p;
        throw fail("商品不存在");
    }

    /** A product belongs to a business and is linked to outlets; it shows for those, or all of the caller's when bid is empty. */
    private boolean visible(Account a, Product p, String bid) {
        if (empty(bid)) {
            for (Business b : store.outlets(a)) if (visible(a, p, b.id)) return true;
            return false;
        }
        if (!store.owns(a, bid)) return false;
        if (p.businessId.equals(bid)) return true;
        for (Store.Rel r : p.businessCommodityRel) if (bid.equals(r.businessId)) return true;
        Business b = store.business(bid);
        return p.businessCommodityRel.isEmpty() && b != null && p.businessId.equals(b.parentId);
    }

    private Product checkedProduct(Req q, Product old) {
        Product p = q.as(Product.class);
        if (p.businessCommodityRel == null) p.businessCommodityRel = new ArrayList<>();
        if (empty(p.businessId) && old != null) p.businessId = old.businessId;
        if (empty(p.businessId) || !store.owns(q.acc, p.businessId)) throw fail("业务主体不存在");
        if (empty(p.name) || empty(p.name.trim())) throw fail("请自定义商品名称");
        if (empty(p.taxCategoryCode)) throw fail("请选择商品名称（税务局）");
        if (Store.money(nz(p.rate)) == null) throw fail("请选择商品税率");
        if (!empty(p.price) && Store.money(p.price) == null) throw fail("商品价格不正确");
        for (Product other : store.products) {
            if (other != old && other.businessId.equals(p.businessId) && other.name.equals(p.name)) throw fail("商品名称已存在");
        }
        return p;
    }

    private boolean ownsCode(Account a, String uniformCreditCode) {
        for (Business b : store.outlets(a)) if (b.uniformCreditCode.equals(uniformCreditCode)) return true;
        return false;
    }

    private Account tokenUser(Headers headers) {
        for (List<String> values : headers.values()) {
            for (String v : values) {
                String t = v.trim();
                if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
                String id = store.tokens.get(t);
                if (id != null) return store.account(id);
            }
        }
        return null;
    }

    private void useSms(String phone, String code) {
        String sent = store.smsCodes.get(phone);
        if (sent == null || !sent.equals(nz(code).trim())) throw fail("短信验证码错误");
        store.smsCodes.remove(phone);
    }

    // ---- small helpers --------------------------------------------------------------------

    private static TreeSet<String> categories(Disk d) {
        TreeSet<String> codes = new TreeSet<>(d.warn.keySet());
        for (Store.Segment s : d.stock) codes.add(s.invoiceCategoryCode);
        return codes;
    }

    private static String requestNo(String id) {
        return "XP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
    }

    private static String sum(List<Order> orders) {
        BigDecimal s = BigDecimal.ZERO;
        for (Order o : orders) s = s.add(new BigDecimal(o.totalAmount));
        return Store.fmt(s);
    }

    private static String negate(String n) {
        BigDecimal m = Store.money(nz(n));
        return m == null ? n : m.negate().toPlainString();
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A whole number from a request field, or -1 when it is none. */
    private static int count(String s) {
        try {
            return Integer.parseInt(nz(s).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** True when the filter is empty or equals the value. */
    private static boolean same(String filter, String value) {
        return empty(filter) || filter.equals(value);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> res(int code, String message) {
        return map("code", code, "message", message, "msg", message);
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = res(200, message);
        m.put("data", data);
        return m;
    }

    private static Fail fail(String message) {
        return new Fail(message);
    }

    // ---- HTTP plumbing --------------------------------------------------------------------

    private void on(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path, auth, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            out = dispatch(ex);
        } catch (Fail f) {
            out = res(500, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = res(500, "服务器内部错误：" + e);
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw(200, JSON, gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.bytes);
        }
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String[] path = ex.getRequestURI().getPath().split("/");
        for (Route r : routes) {
            Map<String, String> params = r.method.equals(ex.getRequestMethod()) ? r.match(path) : null;
            if (params == null) continue;
            Req q = new Req();
            q.params = params;
            q.raw = read(ex.getRequestBody());
            JsonElement body = q.raw.trim().startsWith("{") ? new JsonParser().parse(q.raw) : null;
            q.body = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            synchronized (store) {
                if (r.auth && (q.acc = tokenUser(ex.getRequestHeaders())) == null) return res(401, "登录已失效，请重新登录");
                return r.handler.handle(q);
            }
        }
        return new Raw(404, JSON, gson.toJson(res(404, "接口不存在")).getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private interface Handler {
        Object handle(Req q) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        /** The {name} segments of the path, or null when the path is another route's. */
        Map<String, String> match(String[] path) {
            if (path.length != parts.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return params;
        }
    }

    private final class Req {
        Map<String, String> params;
        String raw;
        JsonObject body;
        Account acc;

        String p(String name) {
            return params.get(name);
        }

        String s(String key) {
            return str(body, key);
        }

        <T> T as(Class<T> type) {
            return gson.fromJson(body, type);
        }
    }

    private static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A refused request: answered with code 500 and the message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }
}
