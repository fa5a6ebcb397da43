/*
 * Follows one action through the Realm-backed action store. The action is persisted for a
 * personnel id and stays invisible to another id. It is then marked failed, restored once as a
 * runnable action that still carries its request data and department, and finally removed. Both
 * persisters are built on the same RealmFactory, so the empty list for p-2 shows that reads are
 * filtered by personnel id.
 */
package app.storage.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.realm.RealmFactory;

import io.realm.Realm;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RegisterTokenAction;
import se.dravavia.tesapp.tesrest.model.actiondata.token.RegisterTokenSentData;

/** Unsent actions kept for resending (J08) and shown at logout (J43). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmActionPersisterTest {

    @Test
    public void unsentActionIsPersistedFailedAndRestored() {
        Context context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        RealmFactory factory = new RealmFactory(context);
        RealmActionPersister persister = new RealmActionPersister(factory, "p-1");
        RegisterTokenAction action = new RegisterTokenAction();
        action.setRegisterTokenSentData(new RegisterTokenSentData("android", "token-1"));
        action.setDepartmentGuid("dep-1");
        persister.addAction(action);
        assertTrue(new RealmActionPersister(factory, "p-2").getPersistedActions().isEmpty());
        // Nothing is marked failed yet, so restoring yields nothing.
        assertFalse(persister.restoreFailedActions().iterator().hasNext());

        persister.failedAction(action.getId());
        // Opened directly to check the stored flag, then closed again because the test opened it.
        Realm realm = factory.getActionDataRealm();
        assertEquals(1, RealmActionPersister.queryActionsForPersonnel(realm, "p-1").equalTo("mFailed", true).count());
        realm.close();
        // The restored action is rebuilt with the same id, token and department. A second restore
        // finds nothing, so restoring clears the failed mark.
        RegisterTokenAction restored = (RegisterTokenAction) persister.restoreFailedActions().iterator().next();
        assertEquals(action.getId(), restored.getId());
        assertEquals("token-1", restored.mRequest.token);
        assertEquals("dep-1", restored.getDepartmentGuid());
        assertFalse(persister.restoreFailedActions().iterator().hasNext());

        // Restoring does not remove the action: it stays among the persisted ones until
        // removeAction.
        List<PersistableAction> pending = persister.getPersistedActions();
        assertEquals(1, pending.size());
        persister.removeAction(action.getId());
        assertTrue(persister.getPersistedActions().isEmpty());
    }
}
