/*
 * Stand-in (state part) for the accounts kept by the app's cloud API server: one phone account with
 * its coins, time cards, sign-ins, orders, consumption and running cloud PC. Used only by
 * CloudApiServer in this package.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Account {
    final long userId;
    final String phone;
    final String hmUuid;
    final String sdkToken;
    final String diskId;
    String diskApplyTime;
    String userStatus = "NOT_AUTH";
    String idCard;
    long weBuffExpire;
    long totalCoin;
    /** Coin lots {coins, expiresAt}; expiresAt 0 = never expires. */
    final List<long[]> coinLots = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    final TreeMap<LocalDate, Long> signIns = new TreeMap<>();
    final List<Map<String, Object>> consumes = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    /** Ids of the computers used, most recent first. */
    final List<String> recentComputers = new ArrayList<>();
    Session session;

    Account(long userId, String phone, String hmUuid, String sdkToken) {
        this.userId = userId;
        this.phone = phone;
        this.hmUuid = hmUuid;
        this.sdkToken = sdkToken;
        this.diskId = "disk-" + userId;
    }

    long coins(long now) {
        return coinLots.stream().filter(l -> l[1] == 0 || l[1] > now).mapToLong(l -> l[0]).sum();
    }

    void addCoins(long coins, long expiresAt) {
        if (coins <= 0) return;
        coinLots.add(new long[]{coins, expiresAt});
        totalCoin += coins;
    }

    /** Takes coins from the lots that expire first; returns what was taken (at most the balance). */
    long spendCoins(long coins, long now) {
        long left = coins;
        coinLots.removeIf(l -> l[1] != 0 && l[1] <= now);
        coinLots.sort(Comparator.comparingLong(l -> l[1] == 0 ? Long.MAX_VALUE : l[1]));
        for (long[] lot : coinLots) {
            long take = Math.min(left, lot[0]);
            lot[0] -= take;
            left -= take;
        }
        coinLots.removeIf(l -> l[0] == 0);
        return coins - left;
    }

    List<Card> activeCards(String group, long now) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards) {
            if (c.end > now && (group == null || group.equals(c.group)) && (c.type == 9 || c.remainMinutes > 0)) list.add(c);
        }
        list.sort(Comparator.comparingLong(c -> c.end));
        return list;
    }

    /** A time card bought by an order: type 8 = duration card (hours), 9 = unlimited card. */
    static final class Card {
        long id;
        int type;
        String group;
        String groupTitle;
        String title;
        long begin;
        long end;
        long totalMinutes;
        long remainMinutes;
    }

    /** A cloud PC handed out by play; it counts as running once the app enters it (startedAt > 0). */
    static final class Session {
        String cid;
        String ctoken;
        String targetId;
        long rate;
        long startedAt;
        int historyId;
        JsonObject play;
    }

    static final class Order {
        String id;
        Account account;
        JsonObject product;
        int productType;
        String payType;
        String status = "TO_BE_PAID";
        long createdAt;
        long paidAt;
    }
}
