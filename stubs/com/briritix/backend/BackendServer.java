// Stand-in for the app's backend (its server cannot be had here): a small HTTP server on localhost, on the port it
// is given (0: any free one), answering the endpoints OrderSummeryActivity calls. It keeps a table of promo codes and
// the orders it creates, and records each payment, token and error against its order.
// Answers: {"success":"true"|"false","message":...}; promo adds discount and discount_type ("price" or "percent");
// order calls add data: {order_id, package_id, customer_id}. An unknown endpoint is a 404, a body that is not JSON a 400.
package com.briritix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    // code -> {discount_type, discount}
    static final Map<String, String[]> PROMO_CODES = Map.of(
            "SAVE100", new String[]{"price", "100"},
            "OFF20", new String[]{"percent", "20"},
            "FREE100", new String[]{"percent", "100"});

    public static class Order {
        public final String id, packageId, amount, paymentMethod, customerId;
        public volatile String status = "created", transactionId, discount, token, error;

        Order(String id, String packageId, String amount, String paymentMethod, String customerId) {
            this.id = id;
            this.packageId = packageId;
            this.amount = amount;
            this.paymentMethod = paymentMethod;
            this.customerId = customerId;
        }
    }

    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, String> customers = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        String text;
        try {
            JSONObject answer = answer(endpoint, new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (answer == null) {
                status = 404;
                answer = reply(false, "No such endpoint: " + endpoint);
            }
            text = answer.toString();
        } catch (JSONException e) {
            status = 400;
            text = "{\"success\":\"false\",\"message\":" + JSONObject.quote("Bad request: " + e.getMessage()) + "}";
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String endpoint, JSONObject request) throws JSONException {
        String amount = request.optString("amount");
        boolean payable = amount.matches("[1-9][0-9]*");
        switch (endpoint) {
            case "subscriptionPromo":
                String code = request.optString("promo_code").trim();
                String[] promo = PROMO_CODES.get(code.toUpperCase());
                if (promo == null) {
                    return reply(false, code.isEmpty() ? "Please enter a promo code" : "Invalid promo code");
                }
                return reply(true, "Promo code applied").put("discount_type", promo[0]).put("discount", promo[1]);
            case "getOrderIdRecurring":
                return payable ? newOrder(request, "", "") : reply(false, "Invalid amount");
            case "razorpayRecurringOrderProcess":
                String method = request.optString("payment_method");
                if (!method.equals("emandate") && !method.equals("card")) {
                    return reply(false, "Unknown payment method");
                }
                if (!payable) {
                    return reply(false, "Invalid amount");
                }
                return newOrder(request, method, customers.computeIfAbsent(request.optString("payload"), payload -> "cust_" + nextId.getAndIncrement()));
            case "getFullDiscountOrderId":
                return amount.equals("0") ? newOrder(request, "", "") : reply(false, "The order is not free");
            case "getRazorpayPaymentToken":
            case "paymentSuccess":
            case "paymentError":
                return record(endpoint, orders.get(request.optString("order_id")), request);
            default:
                return null;
        }
    }

    private JSONObject newOrder(JSONObject request, String paymentMethod, String customerId) throws JSONException {
        Order order = new Order("order_" + nextId.getAndIncrement(), request.optString("package_id"),
                request.optString("amount"), paymentMethod, customerId);
        orders.put(order.id, order);
        JSONObject data = new JSONObject().put("order_id", order.id).put("package_id", order.packageId).put("customer_id", customerId);
        return reply(true, "Order created").put("data", data);
    }

    private synchronized JSONObject record(String endpoint, Order order, JSONObject request) throws JSONException {
        String transactionId = request.optString("transaction_id");
        if (order == null) {
            return reply(false, "Unknown order");
        }
        if (order.status.equals("paid")) {
            return reply(false, "The order is already paid");
        }
        if (endpoint.equals("paymentError")) {
            order.status = "failed";
            order.error = transactionId;
            return reply(true, "Payment error recorded");
        }
        if (!order.amount.equals("0") && transactionId.isEmpty()) {
            return reply(false, "A payment id is needed");
        }
        if (endpoint.equals("getRazorpayPaymentToken")) {
            if (order.customerId.isEmpty()) {
                return reply(false, "The order is not recurring");
            }
            order.token = "token_" + transactionId;
            return reply(true, "Token saved");
        }
        if (!order.customerId.isEmpty() && order.token == null) {
            return reply(false, "No payment token for the recurring order");
        }
        order.status = "paid";
        order.transactionId = transactionId;
        order.discount = request.optString("discount_amount");
        return reply(true, "Payment recorded");
    }

    private static JSONObject reply(boolean success, String message) throws JSONException {
        return new JSONObject().put("success", String.valueOf(success)).put("message", message);
    }
}
