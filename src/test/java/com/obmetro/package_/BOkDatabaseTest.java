/*
 * Exercises the account and pay-order DAOs that DatabaseManager hands out, against a real SQLite
 * database under Robolectric. A @Before hook swaps the architecture-components task executor for
 * one that runs every task inline on the calling thread, so LiveData queries deliver their value
 * inside observeForever; @After removes it again. The account tests insert rows through a small
 * factory and then check lookups, the autoLogin "current" row, ordering, updates and deletes. The
 * order test does the same for PayEntity rows.
 */
package com.obmetro.package_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.arch.lifecycle.Observer;
import android.database.Cursor;

import com.obmetro.package_.database.DatabaseManager;
import com.obmetro.package_.pay.PayDao;
import com.obmetro.package_.pay.PayDaoImpl;
import com.obmetro.package_.pay.PayEntity;
import com.obmetro.package_.pay.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The two Room tables on a real SQLite database, through the DAOs the application opens
 * (DatabaseManager): stored accounts (getConfigDao, BOkUserTable) and pending pay orders
 * (getBaseConfigDao, BOkPayTable).
 */
@RunWith(RobolectricTestRunner.class)
public class BOkDatabaseTest {

    @Before
    public void runLiveDataQueriesInline() {
        // Disk-IO work and main-thread posts both run at once, and isMainThread reports true, so
        // Room's LiveData runs its query and calls the observer before observeForever returns;
        // without this the assertions right after observing would see an empty list or null.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
    }

    @After
    public void restoreExecutor() {
        // Passing null sends ArchTaskExecutor back to its default executor, so later tests in the
        // same sandbox do not inherit the inline one.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * Builds an unsaved account whose password is derived from its name (pw-<name>), so a lookup
     * can be checked against it. The id is left unset, and the tests read it back after insert.
     */
    private static UserEntity account(String name, String token, int autoLogin, int loginType, int time) {
        UserEntity account = new UserEntity();
        account.setUserName(name);
        account.setPassword("pw-" + name);
        account.setToken(token);
        account.setAutoLogin(autoLogin);
        account.setLoginType(loginType);
        account.setUpdateTime(time);
        return account;
    }

    @Test
    public void accountsAreFoundByNameAndTheAutoLoginRowIsTheCurrentOne() {
        PayDao dao = DatabaseManager.getInstance().getConfigDao();
        dao.insert(account("alice", "ta", 0, 1, 100));
        // This is the only row with autoLogin 1, so it is the one getCurrentAccount and
        // loadCurrentAccount must return; its updateTime of 300 is also the largest of the three.
        dao.insert(account("bob", "tb", 1, 2, 300));
        dao.insert(account("carol", "tc", 0, 0, 200));

        UserEntity alice = dao.findByUserName("alice");
        assertNotNull(alice);
        assertEquals("pw-alice", alice.getPassword());
        assertEquals(1, alice.getLoginType());
        assertNull(dao.findByUserName("nobody"));
        assertEquals("bob", dao.getCurrentAccount().getUserName());

        // queryByUser returns a raw Cursor: one row for an existing name and zero for an unknown
        // one. Each cursor is closed right after counting.
        Cursor rows = dao.queryByUser("carol");
        assertEquals(1, rows.getCount());
        rows.close();
        Cursor none = dao.queryByUser("nobody");
        assertEquals(0, none.getCount());
        none.close();

        // Newest first.
        final List<String> names = new ArrayList<>();
        // With the inline executor the observer fires during observeForever, so names is filled
        // before the next assertion; update times 300, 200 and 100 give the expected order.
        dao.getAccounts().observeForever(new Observer<List<UserEntity>>() {
            @Override
            public void onChanged(List<UserEntity> accounts) {
                names.clear();
                for (UserEntity account : accounts) {
                    names.add(account.getUserName());
                }
            }
        });
        assertEquals("[bob, carol, alice]", names.toString());

        // The current account as LiveData.
        final UserEntity[] current = new UserEntity[1];
        // The one-element array lets the anonymous observer store a result that the test can read
        // afterwards.
        dao.loadCurrentAccount().observeForever(new Observer<UserEntity>() {
            @Override
            public void onChanged(UserEntity account) {
                current[0] = account;
            }
        });
        assertEquals("bob", current[0].getUserName());
    }

    @Test
    public void loginUpdatesStateTimestampAndDeleteChangeTheRightRows() {
        PayDao dao = DatabaseManager.getInstance().getConfigDao();
        dao.insert(account("alice", "ta", 1, 1, 100));
        dao.insert(account("bob", "tb", 0, 1, 200));
        // The ids are read back after insert because the factory never sets one.
        int aliceId = dao.findByUserName("alice").getId();
        int bobId = dao.findByUserName("bob").getId();

        // Switching: alice is no longer current, bob logs in again with new values.
        dao.updateState(0, aliceId);
        // With the only autoLogin row switched off, no account is current and the query yields
        // null.
        assertNull(dao.getCurrentAccount());
        // The arguments are autoLogin 1, the password, the name, the token, updateTime 500, and
        // last the id of the row to change; afterwards that row is the current one.
        dao.updateLogin(1, "newpw", "bob", "tb2", 500, bobId);
        UserEntity bob = dao.getCurrentAccount();
        assertEquals(bobId, bob.getId());
        assertEquals("newpw", bob.getPassword());
        assertEquals("tb2", bob.getToken());
        assertEquals(500, bob.getUpdateTime());

        // setTimestamp clears the token of the current account only and stamps its time.
        dao.setTimestamp(900);
        bob = dao.findByUserName("bob");
        assertEquals("", bob.getToken());
        assertEquals(900, bob.getUpdateTime());
        // The non-current row keeps its token, which shows the update touches only the autoLogin
        // row.
        assertEquals("ta", dao.findByUserName("alice").getToken());

        // Inserting an entity that has an id replaces that row.
        UserEntity again = account("alice", "ta3", 0, 2, 950);
        again.setId(aliceId);
        dao.insert(again);
        assertEquals("ta3", dao.findByUserName("alice").getToken());

        // Deletes using the entity read back from the database, which carries its id; the other
        // row must survive.
        dao.delete(dao.findByUserName("alice"));
        assertNull(dao.findByUserName("alice"));
        assertNotNull(dao.findByUserName("bob"));
    }

    private static PayEntity order(String orderId, String price) {
        PayEntity order = new PayEntity();
        // Every order carries the same user id so the test can check that it survives a round
        // trip; the price is a string.
        order.setUserId("42");
        order.setOrderId(orderId);
        order.setPrice(price);
        order.setPayType("web");
        return order;
    }

    @Test
    public void pendingOrdersAreStoredFoundByOrderIdAndDeleted() {
        PayDaoImpl dao = DatabaseManager.getInstance().getBaseConfigDao();
        // getAllOrders must return an empty list, not null, when the table has no rows.
        assertEquals(0, dao.getAllOrders().size());
        dao.insert(order("o-1", "6.00"));
        dao.insert(order("o-2", "30"));
        assertEquals(2, dao.getAllOrders().size());

        PayEntity found = dao.getOrderById("o-2");
        assertEquals("30", found.getPrice());
        assertEquals("42", found.getUserId());
        assertNull(dao.getOrderById("o-3"));
        // A null order id finds nothing rather than throwing.
        assertNull(dao.getOrderById(null));

        dao.delete(found);
        assertNull(dao.getOrderById("o-2"));
        // After one of the two orders is deleted, the remaining one is the first element of
        // getAllOrders.
        assertEquals("o-1", dao.getAllOrders().get(0).getOrderId());
    }
}
