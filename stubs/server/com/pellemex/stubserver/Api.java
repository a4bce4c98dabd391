/* Stand-in for the app's server API (every ApiService endpoint, under /Maxwell/), not reachable here:
   users, hotels and orders, wallet and promotion, kept in memory and computed from what was sent.
   Hotels come from hotels.json, demo accounts, tasks and app versions from server.json. */
package com.pellemex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pellemex.stubserver.StubServer.Refusal;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

class Api {
    static final int PAGE = 10;
    /** How far from the searched place a hotel is offered, in metres. */
    static final double RADIUS = 20000;
    static final int ALIPAY = 84, WECHAT = 85;
    /** Wallet records: credit (rewards, commissions), balance withdrawal, reward withdrawal. */
    static final int CREDIT = 112, WITHDRAWAL = 117, REWARD_WITHDRAWAL = 118;
    static final String PAY_APP_ID = "wxstandin", PAY_MERCHANT = "standin-merchant", PAY_KEY = "standin-key";

    static class Room {
        int room_Id, same_Type, room_Count, price;
        String room_Name, room_Area, bed_Type;
    }

    static class Hotel {
        int hotel_Id;
        String hotel_Name, city, district, hotel_Address, reception_Phone, renovation_Time, service_Score;
        double lat, lon;
        List<Room> rooms;
    }

    static class Task {
        String id, money, target;
    }

    static class Version {
        String version, flag, log, size;
    }

    /** A demo account made at start; invitedBy is the 1-based place of an earlier one, vip replays a paid VIP recharge. */
    static class Seed {
        String phone, password, nick, city;
        int invitedBy;
        boolean vip;
    }

    static class Hotels {
        List<Hotel> hotels;
    }

    static class Data {
        Map<String, Version> versions;
        List<Task> tasks;
        List<Seed> users;
    }

    static class User {
        int id, loginType, roleId, inviter;
        String token, phone, pwd, code, openid, unionid, registerId, regDate;
        String nick = "", head = "", gender = "", realName = "", card = "", contactName = "", contactPhone = "", city = "";
        boolean vip;
        Set<String> tasks = new HashSet<>();
        Map<Integer, String[]> accounts = new TreeMap<>();
        List<int[]> records = new ArrayList<>();
        List<String> recordTimes = new ArrayList<>();
    }

    static class Earning {
        User to, from;
        int type, amount;
        String time;
        Order order;
    }

    static class Order {
        int id, userId, state = 10, type, bookingNum, score;
        String number, date, comment, refundReason;
        LocalDate checkIn, leave;
        double price, unit;
        Hotel hotel;
        Room room;
        boolean deleted;
    }

    static class Invest {
        String number;
        User user;
        int amount;
        boolean paid;
    }

    /** A search the price token stands for: place, dates, price and the hotels that accept it. */
    static class Offer {
        int userId, price;
        double lat, lon;
        LocalDate checkIn, leave;
        List<Hotel> hotels = new ArrayList<>();
    }

    private final WeChat weChat;
    private final List<Hotel> hotels;
    private final Data data;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Offer> offers = new HashMap<>();
    private final Map<Integer, Offer> lastOffer = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Invest> invests = new HashMap<>();
    private final List<Earning> earnings = new ArrayList<>();
    private final Random random = new SecureRandom();
    /** Uploaded pictures (Base64 as sent) by the name they are served under /img/. */
    private final Map<String, String> pictures = new HashMap<>();

    Api(WeChat weChat, File dataDir) throws IOException {
        this.weChat = weChat;
        hotels = read(new File(dataDir, "hotels.json"), Hotels.class).hotels;
        data = read(new File(dataDir, "server.json"), Data.class);
        List<User> made = new ArrayList<>();
        for (Seed seed : data.users) {
            User user = newUser(seed.phone, seed.password, 72, 9, seed.invitedBy > 0 ? made.get(seed.invitedBy - 1).id : 0);
            user.nick = seed.nick;
            user.city = seed.city;
            made.add(user);
            if (seed.vip) {
                paid(invest(user, 599));
            }
        }
    }

    private static <T> T read(File file, Class<T> type) throws IOException {
        return StubServer.GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), type);
    }

    synchronized Object call(String path, Map<String, String> p) {
        switch (path.trim()) {
            // users
            case "verify/sms/reg": return sms(p, "1");
            case "verify/sms/comm": return sms(p, s(p, "hasCheck"));
            case "reg/regNewUser": return register(p);
            case "login/loginUser": return login(p);
            case "login/checkUser/other": return ok(byWeChat(weChat(p)) != null ? "200" : "404");
            case "login/binding/other": return bindWeChat(p);
            case "login/loginUser/other": return loginWeChat(p);
            case "userInfo/update/user": return updateUser(p);
            case "userInfo/forget/pwd": return resetPassword(p);
            case "verification/idCard": return verifyIdCard(p);
            // hotels and orders
            case "booking/search/hotel": return searchHotels(p);
            case "booking/get/confirm/hotels": return confirmedHotels(p);
            case "booking/search/room/factor": return searchRooms(p);
            case "v2/booking/get/roomInfo/id": return roomInfo(p);
            case "v2/booking/add/record": return addBooking(p);
            case "v2/booking/get/orderInfo/user": return orderInfo(p);
            case "userInfo/get/orders/user": return userOrders(p);
            case "v2/booking/delete/order/user": return deleteOrders(p);
            case "v3/booking/search/room/refund/s": return refund(p);
            case "backManager/update/order/addComment": return comment(p);
            // WeChat Pay and Alipay post their payment notices with signed fields of their own;
            // here the order or recharge number sent as out_trade_no is enough to mark it paid.
            case "pay/notify": return ok(paid(s(p, "out_trade_no")));
            // wallet
            case "v2/userInfo/get/bonus": return ok(balance(auth(p)));
            case "v2/userInfo/get/user/paymentAccounts": return accounts(auth(p));
            case "v2/userInfo/add/user/paymentAccount": return addAccount(p);
            case "v2/userInfo/del/user/paymentAccount": return deleteAccount(p);
            case "v2/userInfo/extract/bonus": return withdraw(p);
            case "v2/userInfo/get/withdrawal/records": return records(p);
            case "invest/add/record": return addInvest(p);
            // promotion
            case "v2/invest/get/app/investUrl": auth(p); return ok(StubServer.base() + "Maxwell/share");
            case "v3/userInfo/get/user/getMemberListByUserId": return ok(page(memberRows(members(auth(p))), num(s(p, "pageNo"))));
            case "v3/userInfo/get/user/getFansListByUserId": return ok(page(memberRows(fans(auth(p))), num(s(p, "pageNo"))));
            case "invest/get/earningRecordPage": return earningRecords(p);
            case "invest/get/earningIndex": return incomeStatistics(auth(p));
            case "v3/userInfo/get/user/getEarningsRecord": return ranking(p);
            case "v3/userInfo/get/user/userInvestIndex": return userCenter(auth(p));
            case "task/get/TaskInfo": return tasks(auth(p));
            case "task/getTaskEeaning": return claimTask(p);
            case "v3/userInfo/get/user/addextraUserInfo": return extraUserInfo(p);
            case "versions/versions": return version(p);
            default: throw new Refusal(404, "no such call: " + path);
        }
    }

    // ---- users ----

    private Object sms(Map<String, String> p, String check) {
        String phone = s(p, "phoneNumber");
        if (phone.isEmpty()) {
            throw new Refusal(400, "phone number missing");
        }
        if ("1".equals(check) && byPhone(phone) != null) {
            throw new Refusal(409, "phone number already registered");
        }
        if ("0".equals(check) && !phone.equals(auth(p).phone)) {
            throw new Refusal(403, "not this account's phone number");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return ok("");
    }

    /** The code last sent to the phone, not yet used up; null if none. */
    synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A phone number the caller claims must have had the SMS code sent to it that the caller sends back; the code is used up. */
    private void smsSent(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Refusal(403, "wrong SMS code for " + phone);
        }
        smsCodes.remove(phone);
    }

    private Object register(Map<String, String> p) {
        Map<String, JsonElement> f = fields(s(p, "user"));
        String phone = str(f, "phone_Number"), pwd = str(f, "user_Pwd");
        if (phone.isEmpty() || pwd.isEmpty()) {
            throw new Refusal(400, "phone number and password are needed");
        }
        if (byPhone(phone) != null) {
            throw new Refusal(409, "phone number already registered");
        }
        smsSent(phone, s(p, "verifyCode"));
        User inviter = null;
        for (User user : users.values()) {
            if (user.code.equals(str(f, "association_Code"))) {
                inviter = user;
            }
        }
        return session(newUser(phone, pwd, num(f, "login_Type"), num(f, "role_Id"), inviter == null ? 0 : inviter.id));
    }

    private Object login(Map<String, String> p) {
        User user = byPhone(s(p, "userNum"));
        if (user == null || user.pwd == null || !user.pwd.equals(md5(s(p, "pwd")))) {
            throw new Refusal(401, "wrong phone number or password");
        }
        user.registerId = s(p, "registerId");
        return session(user);
    }

    /** The WeChat account the access token was issued for, when openid and unionId are its own. */
    private WeChat.Account weChat(Map<String, String> p) {
        WeChat.Account account = weChat.account(s(p, "access_token"), s(p, "openid"));
        if (account == null || !account.unionid.equals(s(p, "unionId"))) {
            throw new Refusal(401, "WeChat access token not valid for this openid/unionid");
        }
        return account;
    }

    private User byWeChat(WeChat.Account account) {
        for (User user : users.values()) {
            if (account.unionid.equals(user.unionid)) {
                return user;
            }
        }
        return null;
    }

    /** Binds a WeChat account to a phone number (the account made if new). */
    private Object bindWeChat(Map<String, String> p) {
        WeChat.Account account = weChat(p);
        String phone = s(p, "phoneNumber");
        if (phone.isEmpty()) {
            throw new Refusal(400, "phone number missing");
        }
        smsSent(phone, s(p, "verifyCode"));
        User user = byPhone(phone);
        if (user == null) {
            user = newUser(phone, null, num(s(p, "loginType")), 9, 0);
            user.nick = account.nickname;
            user.head = account.headimgurl;
        }
        User bound = byWeChat(account);
        if (user.unionid != null && !user.unionid.equals(account.unionid) || bound != null && bound != user) {
            throw new Refusal(409, "phone number or WeChat account already bound to another");
        }
        user.openid = account.openid;
        user.unionid = account.unionid;
        return session(user);
    }

    /** Signs in by WeChat; with a phone number (and password) not yet bound, binds it first. */
    private Object loginWeChat(Map<String, String> p) {
        WeChat.Account account = weChat(p);
        User user = byWeChat(account);
        String phone = s(p, "phoneNumber"), pwd = s(p, "pwd");
        if (user == null && !phone.isEmpty()) {
            user = byPhone(phone);
            if (user == null) {
                smsSent(phone, s(p, "verifyCode"));
                user = newUser(phone, pwd.isEmpty() ? null : pwd, 73, 9, 0);
                user.nick = account.nickname;
                user.head = account.headimgurl;
            } else if (user.unionid != null || user.pwd != null && !user.pwd.equals(md5(pwd))) {
                throw new Refusal(403, "phone number belongs to another account");
            }
            user.openid = account.openid;
            user.unionid = account.unionid;
        }
        if (user == null) {
            throw new Refusal(404, "no account is bound to this WeChat account");
        }
        user.registerId = s(p, "registerId");
        return session(user);
    }

    /** Profile, picture, phone or password: userInfo names the user in either naming (User_Id or user_Id). */
    private Object updateUser(Map<String, String> p) {
        User user = auth(p);
        Map<String, JsonElement> f = fields(s(p, "userInfo"));
        String code = str(f, "association_Code");
        if (num(f, "user_Id") != user.id || !code.isEmpty() && !code.equals(user.code)) {
            throw new Refusal(403, "userInfo is not the signed-in user");
        }
        String phone = str(f, "phone_Number");
        if (!phone.isEmpty() && !phone.equals(user.phone)) {
            if (byPhone(phone) != null) {
                throw new Refusal(409, "phone number already registered");
            }
            smsSent(user.phone, s(p, "oldVerifyCode"));
            smsSent(phone, s(p, "verifyCode"));
            user.phone = phone;
        }
        if (!str(f, "user_Pwd").isEmpty()) {
            user.pwd = md5(str(f, "user_Pwd"));
        }
        if (!str(f, "nick_Name").isEmpty()) {
            user.nick = str(f, "nick_Name");
        }
        if (!str(f, "gender").isEmpty()) {
            user.gender = str(f, "gender");
        }
        if (!s(p, "picture").isEmpty()) {
            String name = "head-" + user.id + "-" + md5(s(p, "picture")) + ".jpg";
            pictures.put(name, s(p, "picture"));
            user.head = StubServer.base() + "img/" + name;
        }
        return ok(userJson(user));
    }

    private Object resetPassword(Map<String, String> p) {
        User user = byPhone(s(p, "phoneNumber"));
        if (user == null || s(p, "pwd").isEmpty()) {
            throw new Refusal(user == null ? 404 : 400, user == null ? "phone number not registered" : "password missing");
        }
        smsSent(user.phone, s(p, "verifyCode"));
        user.pwd = md5(s(p, "pwd"));
        return ok("");
    }

    /** Both sides of the card are needed; the card number is read from them (here: derived from their digest). */
    private Object verifyIdCard(Map<String, String> p) {
        User user = auth(p);
        if (num(fields(s(p, "userInfo")), "user_Id") != user.id) {
            throw new Refusal(403, "userInfo is not the signed-in user");
        }
        if (s(p, "cardFace").isEmpty() || s(p, "cardBack").isEmpty()) {
            throw new Refusal(400, "both sides of the ID card are needed");
        }
        StringBuilder card = new StringBuilder();
        for (char c : md5(s(p, "cardFace") + s(p, "cardBack")).substring(0, 18).toCharArray()) {
            card.append(Character.digit(c, 16) % 10);
        }
        user.card = card.toString();
        user.realName = user.contactName.isEmpty() ? user.nick : user.contactName;
        return ok(userJson(user));
    }

    // ---- hotels and orders ----

    private Offer offer(User user, String factor) {
        Map<String, JsonElement> f = fields(factor);
        Offer offer = new Offer();
        offer.userId = user.id;
        offer.lon = dbl(f, "detailPositionX");
        offer.lat = dbl(f, "detailPositionY");
        offer.price = num(f, "price");
        offer.checkIn = date(str(f, "checkInDate"));
        offer.leave = date(str(f, "leaveDate"));
        if (offer.price <= 0 || offer.leave.isBefore(offer.checkIn)) {
            throw new Refusal(400, "a price and a leave date not before the check-in date are needed");
        }
        return offer;
    }

    /** Hotels near the place that accept the price get the search; the answer is its price token. */
    private Object searchHotels(Map<String, String> p) {
        User user = auth(p);
        if (num(fields(s(p, "user")), "user_Id") != user.id) {
            throw new Refusal(403, "user is not the signed-in user");
        }
        Offer offer = offer(user, s(p, "factor"));
        List<Integer> shown = ids(s(p, "hotelIds"));
        for (Hotel hotel : hotels) {
            if (!shown.contains(hotel.hotel_Id) && metres(offer.lat, offer.lon, hotel) <= RADIUS && !rooms(hotel, offer).isEmpty()) {
                offer.hotels.add(hotel);
            }
        }
        String token = hex();
        offers.put(token, offer);
        lastOffer.put(user.id, offer);
        return obj("code", 200, "message", "ok", "data", token, "responseDate", LocalDate.now().toString());
    }

    private Object confirmedHotels(Map<String, String> p) {
        Offer offer = lastOffer.get(auth(p).id);
        if (offer == null) {
            throw new Refusal(404, "search hotels first");
        }
        List<Integer> shown = ids(s(p, "hotelIds"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Hotel hotel : offer.hotels) {
            if (!shown.contains(hotel.hotel_Id)) {
                int lowest = Integer.MAX_VALUE;
                for (Room room : hotel.rooms) {
                    lowest = Math.min(lowest, room.price);
                }
                list.add(obj("hotel_Id", hotel.hotel_Id, "hotel_Name", hotel.hotel_Name, "pic", picture(hotel), "district", hotel.district,
                        "distance", String.format(Locale.ROOT, "%.1f", metres(offer.lat, offer.lon, hotel)), "original_Price", lowest,
                        "service_Score", hotel.service_Score, "maxOrderDate", offer.checkIn.toString()));
            }
        }
        list.sort(Comparator.comparingDouble(row -> Double.parseDouble((String) row.get("distance"))));
        return ok(list);
    }

    private Object searchRooms(Map<String, String> p) {
        User user = auth(p);
        return ok(obj("rooms", rooms(hotel(num(s(p, "hotel_Id"))), offer(user, s(p, "factor")))));
    }

    /** The rooms of a hotel at or under the price, with how many are free on those dates. */
    private List<Map<String, Object>> rooms(Hotel hotel, Offer offer) {
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Room room : hotel.rooms) {
            int free = free(room, offer.checkIn, offer.leave);
            if (room.price <= offer.price && free > 0) {
                rooms.add(roomJson(hotel, room, free));
            }
        }
        return rooms;
    }

    private static Map<String, Object> roomJson(Hotel hotel, Room room, int count) {
        return obj("room_Id", room.room_Id, "room_Name", room.room_Name, "room_Count", count, "hotel_Id", hotel.hotel_Id,
                "same_Type", room.same_Type, "price", room.price, "room_Pic", StubServer.base() + "img/room-" + room.room_Id + ".png",
                "room_Area", room.room_Area, "bed_Type", room.bed_Type);
    }

    private int free(Room room, LocalDate checkIn, LocalDate leave) {
        int free = room.room_Count;
        for (Order order : orders) {
            if (order.room == room && order.state >= 10 && order.state <= 13 && order.checkIn.isBefore(end(checkIn, leave)) && checkIn.isBefore(end(order.checkIn, order.leave))) {
                free -= order.bookingNum;
            }
        }
        return free;
    }

    /** A stay ends on its leave date, or a day after check-in when both are the same day. */
    private static LocalDate end(LocalDate checkIn, LocalDate leave) {
        return leave.isAfter(checkIn) ? leave : checkIn.plusDays(1);
    }

    private Object roomInfo(Map<String, String> p) {
        auth(p);
        for (Hotel hotel : hotels) {
            for (Room room : hotel.rooms) {
                if (("" + room.room_Id).equals(s(p, "roomId"))) {
                    return ok(roomJson(hotel, room, room.room_Count));
                }
            }
        }
        throw new Refusal(404, "no such room");
    }

    /**
     * A new order needs the price token of the search: the hotel must be one that accepted it, the
     * price and dates those of the search. An order already made (order_Id) is paid for again.
     */
    private Object addBooking(Map<String, String> p) {
        User user = auth(p);
        Map<String, JsonElement> f = fields(s(p, "orderRecord"));
        int payType = payType(num(f, "pay_Type"));
        if (num(f, "user_Id") != user.id) {
            throw new Refusal(403, "orderRecord is not the signed-in user's");
        }
        Order order;
        if (num(f, "order_Id") != 0) {
            order = touch(order(user, num(f, "order_Id")));
            if (order.state != 10) {
                throw new Refusal(409, "the order is not waiting for payment");
            }
        } else {
            Offer offer = offers.get(s(p, "priceToken"));
            if (offer == null || offer.userId != user.id) {
                throw new Refusal(403, "price token not valid: search hotels again");
            }
            Hotel hotel = hotel(num(f, "hotel_Id"));
            if (!offer.hotels.contains(hotel)) {
                throw new Refusal(403, "this hotel did not accept the price");
            }
            if (num(f, "price") != offer.price || !offer.checkIn.equals(date(str(f, "booking_CheckIn_Date")))
                    || !offer.leave.equals(date(str(f, "booking_Leave_Date")))) {
                throw new Refusal(409, "price or dates differ from the search");
            }
            order = new Order();
            for (Room room : hotel.rooms) {
                if (("" + room.same_Type).equals(s(p, "sameType")) && room.price <= offer.price) {
                    order.room = room;
                }
            }
            order.bookingNum = Math.max(1, num(f, "booking_Num"));
            if (order.room == null || free(order.room, offer.checkIn, offer.leave) < order.bookingNum) {
                throw new Refusal(409, "no such room free at this price on these dates");
            }
            order.id = orders.size() + 1;
            order.number = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format(Locale.ROOT, "%04d", order.id);
            order.userId = user.id;
            order.hotel = hotel;
            order.checkIn = offer.checkIn;
            order.leave = offer.leave;
            order.unit = offer.price;
            order.price = offer.price * order.bookingNum * Math.max(1, ChronoUnit.DAYS.between(offer.checkIn, offer.leave));
            order.type = offer.checkIn.equals(LocalDate.now()) ? 105 : 106;
            if (num(f, "order_Type") != 0 && num(f, "order_Type") != order.type) {
                throw new Refusal(409, "order_Type: 105 for a same-day booking, 106 for an advance one");
            }
            order.date = LocalDate.now().toString();
            orders.add(order);
        }
        return payment(order.number, order.price, order.hotel.hotel_Name, payType);
    }

    /** Paid (the payment providers' notice): an order becomes paid, a VIP recharge makes its user VIP; commissions go to the inviters. */
    private String paid(String number) {
        Invest invest = invests.get(number);
        if (invest != null) {
            if (!invest.paid) {
                invest.paid = true;
                invest.user.vip = true;
                User inviter = users.get(invest.user.inviter);
                if (inviter != null) {
                    earn(inviter, invest.user, 0, invest.amount / 10, null);
                    User second = users.get(inviter.inviter);
                    if (second != null) {
                        earn(second, invest.user, 1, invest.amount / 20, null);
                    }
                }
            }
            return "200";
        }
        for (Order order : orders) {
            if (order.number.equals(number)) {
                if (order.state == 10) {
                    order.state = 11;
                    User guest = users.get(order.userId);
                    User inviter = users.get(guest.inviter);
                    if (inviter != null) {
                        earn(inviter, guest, 2, (int) (order.price / 20), order);
                    }
                }
                return "200";
            }
        }
        throw new Refusal(404, "no such order: " + number);
    }

    /** A paid order moves on with the calendar: checked in from its check-in date, to review from its leave date. */
    private Order touch(Order order) {
        if (order.state >= 11 && order.state <= 13) {
            LocalDate today = LocalDate.now();
            order.state = !today.isBefore(order.leave) ? 18 : !today.isBefore(order.checkIn) ? 13 : order.state;
        }
        return order;
    }

    private static int finished(Order order) {
        return order.state == 16 || order.state >= 18 ? 1 : 0;
    }

    private Order order(User user, int id) {
        for (Order order : orders) {
            if (order.id == id && order.userId == user.id && !order.deleted) {
                return order;
            }
        }
        throw new Refusal(404, "no such order");
    }

    private Map<String, Object> hotelJson(Hotel hotel) {
        return obj("hotel_Id", hotel.hotel_Id, "hotel_Name", hotel.hotel_Name, "hotel_Address", hotel.hotel_Address,
                "reception_Phone", hotel.reception_Phone, "renovation_Time", hotel.renovation_Time,
                "detail_Position_X", hotel.lon, "detail_Position_Y", hotel.lat);
    }

    private Map<String, Object> orderJson(Order order) {
        return obj("order_Id", order.id, "order_Number", order.number, "hotel_Id", order.hotel.hotel_Id, "user_Id", order.userId,
                "booking_Num", order.bookingNum, "price", order.price, "unit_Price", order.unit, "order_State", order.state,
                "order_Type", order.type, "order_Date", order.date, "is_Finish", finished(order),
                "booking_CheckIn_Date", order.checkIn.toString(), "booking_Leave_Date", order.leave.toString());
    }

    private Object orderInfo(Map<String, String> p) {
        User user = auth(p);
        Order order = touch(order(user, num(s(p, "orderId"))));
        Map<String, Object> hotel = hotelJson(order.hotel);
        double x = dbl(s(p, "x")), y = dbl(s(p, "y"));
        hotel.put("distance", x == 0 && y == 0 ? 0 : Math.round(metres(y, x, order.hotel) * 10) / 10.0);
        return ok(obj("hotelInfo", hotel, "roomInfo", obj("room_Id", order.room.room_Id, "room_Name", order.room.room_Name,
                "same_Type", order.room.same_Type), "orders", orderJson(order), "url", picture(order.hotel),
                "booking_Peoples", user.realName.isEmpty() ? user.nick : user.realName));
    }

    /** The user's orders, newest first; isFinish (or state) "1" finished, "0" running, empty all. */
    private Object userOrders(Map<String, String> p) {
        User user = auth(p);
        String finished = s(p, "isFinish").isEmpty() ? s(p, "state") : s(p, "isFinish");
        List<Object> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = touch(orders.get(i));
            if (order.userId == user.id && !order.deleted && (finished.isEmpty() || finished.equals("" + finished(order)))) {
                rows.add(obj("orders", orderJson(order), "hotelInfo", hotelJson(order.hotel),
                        "roomInfo", obj("room_Name", order.room.room_Name), "url", picture(order.hotel)));
            }
        }
        return pageWithInfo(rows, s(p, "pageInfo"), "data");
    }

    private Object deleteOrders(Map<String, String> p) {
        User user = auth(p);
        List<Order> chosen = new ArrayList<>();
        for (int id : ids(s(p, "orders"))) {
            Order order = touch(order(user, id));
            if (order.state >= 11 && order.state <= 13) {
                throw new Refusal(409, "order " + id + " is paid and not over");
            }
            chosen.add(order);
        }
        if (chosen.isEmpty()) {
            throw new Refusal(400, "no orders named");
        }
        for (Order order : chosen) {
            order.deleted = true;
        }
        return ok("200");
    }

    private Object refund(Map<String, String> p) {
        Order order = touch(order(auth(p), num(s(p, "orderId"))));
        if (order.state != 11 && order.state != 12) {
            throw new Refusal(409, "only a paid order before its check-in date can be refunded");
        }
        int reasonId = num(s(p, "reasonId"));
        if (reasonId < 143 || reasonId > 147 || reasonId == 147 && s(p, "reason").trim().isEmpty()) {
            throw new Refusal(400, "a reason (143 to 147) is needed; 147 (other) needs its text");
        }
        order.state = 16;
        order.refundReason = s(p, "reasonId") + " " + s(p, "reason");
        return obj("code", 200, "message", String.format(Locale.ROOT, "refund %.2f", order.price * 0.95));
    }

    private Object comment(Map<String, String> p) {
        User user = auth(p);
        Map<String, JsonElement> f = fields(s(p, "comment"));
        Order order = touch(order(user, num(f, "order_Id")));
        if (order.state != 18) {
            throw new Refusal(409, "only a stay that is over can be reviewed, once");
        }
        if (str(f, "content").isEmpty()) {
            throw new Refusal(400, "comment is empty");
        }
        order.comment = str(f, "content");
        order.score = num(f, "score");
        order.state = 19;
        return ok("");
    }

    // ---- wallet ----

    private static int balance(User user) {
        int balance = 0;
        for (int[] record : user.records) {
            balance += record[0] == CREDIT ? record[1] : -record[1];
        }
        return balance;
    }

    private static void record(User user, int type, int amount) {
        user.records.add(new int[]{type, amount});
        user.recordTimes.add(now());
    }

    private Object accounts(User user) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String[]> account : user.accounts.entrySet()) {
            list.add(obj("account_Type", account.getKey(), "account_Number", account.getValue()[0], "union_Id", account.getValue()[1]));
        }
        return ok(list);
    }

    private Object addAccount(Map<String, String> p) {
        User user = auth(p);
        int type = payType(num(s(p, "type")));
        if (s(p, "accountNumber").isEmpty() || type == WECHAT && s(p, "unionId").isEmpty()) {
            throw new Refusal(400, "account number (and for WeChat its unionId) needed");
        }
        if (type != WECHAT) {
            smsSent(user.phone, s(p, "verifyCode"));
        }
        user.accounts.put(type, new String[]{s(p, "accountNumber"), s(p, "unionId"), s(p, "openId")});
        return ok("200");
    }

    private Object deleteAccount(Map<String, String> p) {
        if (auth(p).accounts.remove(num(s(p, "type"))) == null) {
            throw new Refusal(404, "no account of this type");
        }
        return ok("200");
    }

    /** A withdrawal goes to a bound account of the type named and may not exceed the balance. */
    private Object withdraw(Map<String, String> p) {
        User user = auth(p);
        if (!user.accounts.containsKey(num(s(p, "type")))) {
            throw new Refusal(403, "bind an account of this type first");
        }
        int amount = num(s(p, "amountStr"));
        if (amount <= 0) {
            throw new Refusal(400, "amount must be a whole number above 0");
        }
        if (amount > balance(user)) {
            throw new Refusal(403, "amount exceeds the balance of " + balance(user));
        }
        record(user, WITHDRAWAL, amount);
        return ok("200");
    }

    private Object records(Map<String, String> p) {
        User user = auth(p);
        List<Object> rows = new ArrayList<>();
        for (int i = user.records.size() - 1; i >= 0; i--) {
            rows.add(obj("withdrawal_Type", user.records.get(i)[0], "withdrawal_Amount", user.records.get(i)[1],
                    "withdrawal_Time", user.recordTimes.get(i)));
        }
        return pageWithInfo(rows, s(p, "pageInfo"), "list");
    }

    /** The VIP recharge: an unpaid record and the payment parameters for it. */
    private Object addInvest(Map<String, String> p) {
        User user = auth(p);
        Map<String, JsonElement> f = fields(s(p, "investRecord"));
        int payType = payType(num(f, "pay_Type"));
        if (num(f, "user_Id") != user.id || num(f, "amount") <= 0) {
            throw new Refusal(num(f, "amount") <= 0 ? 400 : 403, "investRecord needs the signed-in user and an amount");
        }
        return payment(invest(user, num(f, "amount")), num(f, "amount"), "VIP", payType);
    }

    private String invest(User user, int amount) {
        Invest invest = new Invest();
        invest.number = "V" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format(Locale.ROOT, "%04d", invests.size() + 1);
        invest.user = user;
        invest.amount = amount;
        invests.put(invest.number, invest);
        return invest.number;
    }

    private static int payType(int payType) {
        if (payType != ALIPAY && payType != WECHAT) {
            throw new Refusal(400, "pay type must be 84 (Alipay) or 85 (WeChat)");
        }
        return payType;
    }

    /** WeChat: the fields its SDK's pay request takes, signed; Alipay: the signed order string. Payment is told by pay/notify. */
    private Object payment(String number, double amount, String subject, int payType) {
        if (payType == WECHAT) {
            String nonce = hex(), prepay = "wx" + hex().substring(0, 24);
            long timestamp = System.currentTimeMillis() / 1000;
            String sign = md5("appid=" + PAY_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + PAY_MERCHANT
                    + "&prepayid=" + prepay + "&timestamp=" + timestamp + "&key=" + PAY_KEY).toUpperCase(Locale.ROOT);
            return ok(obj("appid", PAY_APP_ID, "partnerid", PAY_MERCHANT, "prepayid", prepay, "noncestr", nonce,
                    "timestamp", timestamp, "sign", sign, "out_trade_no", number));
        }
        try {
            String order = "app_id=" + PAY_APP_ID + "&out_trade_no=" + number + "&subject=" + URLEncoder.encode(subject, "UTF-8")
                    + "&total_amount=" + String.format(Locale.ROOT, "%.2f", amount);
            return ok(order + "&sign=" + md5(order + PAY_KEY));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- promotion ----

    private void earn(User to, User from, int type, int amount, Order order) {
        Earning earning = new Earning();
        earning.to = to;
        earning.from = from;
        earning.type = type;
        earning.amount = amount;
        earning.order = order;
        earning.time = now();
        earnings.add(earning);
        record(to, CREDIT, amount);
    }

    private List<User> members(User user) {
        List<User> members = new ArrayList<>();
        for (User member : users.values()) {
            if (member.inviter == user.id) {
                members.add(member);
            }
        }
        return members;
    }

    /** The members' members. */
    private List<User> fans(User user) {
        List<User> fans = new ArrayList<>();
        for (User member : members(user)) {
            fans.addAll(members(member));
        }
        return fans;
    }

    private List<Object> memberRows(List<User> list) {
        List<Object> rows = new ArrayList<>();
        for (User member : list) {
            rows.add(obj("phone_Number", member.phone, "reg_Date", member.regDate, "fansNum", fans(member).size(),
                    "memberNum", members(member).size(), "city", member.city, "userImg", member.head));
        }
        return rows;
    }

    private Object earningRecords(Map<String, String> p) {
        User user = auth(p);
        int type = num(s(p, "type"));
        List<Object> rows = new ArrayList<>();
        for (int i = earnings.size() - 1; i >= 0; i--) {
            Earning e = earnings.get(i);
            if (e.to != user || e.type != type) {
                continue;
            }
            if (e.order == null) {
                rows.add(obj("userName", e.from.nick, "userImg", e.from.head, "earningSum", e.amount, "addTime", e.time));
            } else {
                Order order = touch(e.order);
                rows.add(obj("hotelName", order.hotel.hotel_Name, "hotelAddress", order.hotel.hotel_Address, "hotelImg", picture(order.hotel),
                        "nickName", e.from.nick, "headImg", e.from.head, "orderNum", order.number,
                        "orderState", order.state == 10 ? "0" : order.state <= 13 ? "1" : order.state == 16 ? "3" : "5",
                        "number", "" + order.bookingNum, "money", String.format(Locale.ROOT, "%.2f", order.price),
                        "earningsMoney", e.amount, "checkinTime", order.checkIn.toString(), "addTime", e.time));
            }
        }
        return ok(page(rows, num(s(p, "pageNo"))));
    }

    private int earned(User user) {
        int sum = 0;
        for (Earning e : earnings) {
            sum += e.to == user ? e.amount : 0;
        }
        return sum;
    }

    /** Today's and all earnings, and what can be withdrawn (the balance, shown as 可提现). */
    private Object incomeStatistics(User user) {
        int today = 0;
        for (Earning e : earnings) {
            today += e.to == user && e.time.startsWith(LocalDate.now().toString()) ? e.amount : 0;
        }
        return ok(obj("todayEarning", "" + today, "totalEarning", "" + earned(user), "withdrawEarning", "" + balance(user)));
    }

    /** Users who earned anything, most first. */
    private List<User> ranked() {
        List<User> ranked = new ArrayList<>();
        for (User user : users.values()) {
            if (earned(user) > 0) {
                ranked.add(user);
            }
        }
        ranked.sort(Comparator.comparingInt(user -> -earned(user)));
        return ranked;
    }

    private Object ranking(Map<String, String> p) {
        User user = auth(p);
        List<User> ranked = ranked();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            rows.add(obj("rank", i + 1, "userName", ranked.get(i).nick, "userImg", ranked.get(i).head, "earningSum", earned(ranked.get(i))));
        }
        return ok(obj("userHeadImg", user.head, "userNickName", user.nick, "rank", ranked.indexOf(user) + 1,
                "earingMoney", earned(user), "list", page(rows, num(s(p, "pageNo")))));
    }

    private Object userCenter(User user) {
        int rank = ranked().indexOf(user) + 1, below = 0;
        for (User other : users.values()) {
            below += earned(other) < earned(user) ? 1 : 0;
        }
        return ok(obj("userHeadImg", user.head, "userNickName", user.nick, "earingMoney", "" + earned(user),
                "totalcount", members(user).size() + fans(user).size(), "fansNum", fans(user).size(), "totalmoney", "" + balance(user), "rank", "" + rank,
                "percentage", below == 0 ? "0" : String.format(Locale.ROOT, "%.2f", below / (double) users.size()), "isVest", user.vip ? "1" : "0"));
    }

    private Object tasks(User user) {
        List<Object> list = new ArrayList<>();
        for (Task task : data.tasks) {
            list.add(obj("id", task.id, "money", task.money, "target", task.target, "isFinish", user.tasks.contains(task.id) ? "1" : "0"));
        }
        return ok(list);
    }

    /** A task's reward is paid into the balance once, when the user has invited its target number of members. */
    private Object claimTask(Map<String, String> p) {
        User user = auth(p);
        for (Task task : data.tasks) {
            if (task.id.equals(s(p, "id"))) {
                if (user.tasks.contains(task.id)) {
                    throw new Refusal(409, "reward already claimed");
                }
                if (members(user).size() < num(task.target)) {
                    throw new Refusal(403, "invite " + task.target + " members first (" + members(user).size() + " so far)");
                }
                user.tasks.add(task.id);
                record(user, CREDIT, num(task.money));
                return obj("code", 200, "message", "reward of " + task.money + " paid into the balance", "data", "200");
            }
        }
        throw new Refusal(404, "no such task");
    }

    private Object extraUserInfo(Map<String, String> p) {
        User user = auth(p);
        if (s(p, "name").isEmpty() || s(p, "phone").isEmpty()) {
            throw new Refusal(400, "name and phone are needed");
        }
        user.contactName = s(p, "name");
        user.contactPhone = s(p, "phone");
        user.city = s(p, "city");
        return ok("200");
    }

    /** With "platform" (ApiService) a JSON answer; without (the update manager) the text line "version,link,flag,log,size". */
    private Object version(Map<String, String> p) {
        Version version = data.versions.get(p.getOrDefault("platform", "android"));
        if (version == null) {
            throw new Refusal(404, "no version for this platform");
        }
        String line = version.version + "," + StubServer.base() + "Maxwell/app/" + version.version + ".apk,"
                + version.flag + "," + version.log + "," + version.size;
        return p.containsKey("platform") ? obj("code", 200, "message", version.version, "data", line) : line;
    }

    /** An uploaded picture's bytes, or null. */
    synchronized byte[] picture(String name) {
        return pictures.containsKey(name) ? Base64.getDecoder().decode(pictures.get(name)) : null;
    }

    // ---- helpers ----

    private Object session(User user) {
        user.token = hex();
        return ok(userJson(user));
    }

    private static Map<String, Object> userJson(User user) {
        return obj("user_Id", user.id, "token", user.token, "phone_Number", user.phone, "user_Pwd", user.pwd == null ? "" : user.pwd, "nick_Name", user.nick,
                "head_Url", user.head, "gender", user.gender, "user_Name", user.realName, "card", user.card,
                "association_Code", user.code, "login_Type", user.loginType, "role_Id", user.roleId);
    }

    private User newUser(String phone, String password, int loginType, int roleId, int inviter) {
        User user = new User();
        user.id = users.size() + 1;
        user.phone = phone;
        user.pwd = password == null ? null : md5(password);
        user.loginType = loginType == 0 ? 72 : loginType;
        user.roleId = roleId == 0 ? 9 : roleId;
        user.inviter = inviter;
        user.code = "PX" + (100000 + user.id);
        user.regDate = LocalDate.now().toString();
        user.nick = phone.substring(Math.max(0, phone.length() - 4));
        users.put(user.id, user);
        return user;
    }

    private User byPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user the session token belongs to; a userId sent along must be that user's. */
    private User auth(Map<String, String> p) {
        for (User user : users.values()) {
            if (s(p, "token").equals(user.token)) {
                if (!s(p, "userId").isEmpty() && !s(p, "userId").equals("" + user.id)) {
                    throw new Refusal(403, "userId is not the signed-in user");
                }
                return user;
            }
        }
        throw new Refusal(401, "not signed in, or the session token is unknown");
    }

    private Hotel hotel(int id) {
        for (Hotel hotel : hotels) {
            if (hotel.hotel_Id == id) {
                return hotel;
            }
        }
        throw new Refusal(404, "no such hotel");
    }

    private static String picture(Hotel hotel) {
        return StubServer.base() + "img/hotel-" + hotel.hotel_Id + ".png";
    }

    /** Great-circle distance in metres. */
    static double metres(double lat, double lon, Hotel hotel) {
        double dLat = Math.toRadians(hotel.lat - lat), dLon = Math.toRadians(hotel.lon - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(hotel.lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** One page (1-based, PAGE rows) of a list. */
    private static List<Object> page(List<Object> rows, int index) {
        int from = Math.min(rows.size(), (Math.max(1, index) - 1) * PAGE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    /** A page named by pageInfo ({"pageIndex": n}, empty = first), with its pageInfo. */
    private static Object pageWithInfo(List<Object> rows, String pageInfo, String listKey) {
        int index = Math.max(1, num(fields(pageInfo), "pageIndex"));
        return ok(obj(listKey, page(rows, index), "pageInfo", obj("pageIndex", index, "pageCount", Math.max(1, (rows.size() + PAGE - 1) / PAGE))));
    }

    static Map<String, Object> ok(Object data) {
        return obj("code", 200, "message", "ok", "data", data);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A JSON object's members, keyed with a lower-case first letter (the app sends User_Id or user_Id). */
    private static Map<String, JsonElement> fields(String json) {
        Map<String, JsonElement> fields = new HashMap<>();
        if (json.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                fields.put(Character.toLowerCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue());
            }
        }
        return fields;
    }

    private static List<Integer> ids(String json) {
        List<Integer> ids = new ArrayList<>();
        if (json.trim().startsWith("[")) {
            for (JsonElement id : new JsonParser().parse(json).getAsJsonArray()) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    private static String s(Map<String, String> p, String name) {
        return p.getOrDefault(name, "");
    }

    private static String str(Map<String, JsonElement> f, String name) {
        JsonElement e = f.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(Map<String, JsonElement> f, String name) {
        return num(str(f, name));
    }

    private static double dbl(Map<String, JsonElement> f, String name) {
        return dbl(str(f, name));
    }

    private static int num(String text) {
        return (int) dbl(text);
    }

    private static double dbl(String text) {
        try {
            return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, "not a number: " + text);
        }
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new Refusal(400, "not a date (yyyy-MM-dd): " + text);
        }
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
