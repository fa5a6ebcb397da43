/*
 * Replaces the person list of one access record with the persons from a server response, inside a
 * single Realm transaction. The record is looked up by the department id given to the constructor.
 * Each person DTO is mapped onto a Person, stored with copyToRealmOrUpdate and then added to that
 * record's list.
 */
package app.connection

import app.access.model.AccessRecord
import app.access.model.Person
import io.reactivex.functions.Consumer
import io.realm.RealmList
import se.dravavia.tesapp.tesrest.model.generaldata.PersonDto

class PersonSyncConsumer constructor(private val context: SyncDependencies, private val departmentId: String) : Consumer<List<PersonDto>?> {

    override fun accept(t: List<PersonDto>?) {

        val dataSaver = context.mDataSaver
        val databaseInstance = dataSaver.realmFactory.createRealm()

        // If no access record has this id, department stays null: persons are still stored but are
        // not linked to any list.
        val query = databaseInstance.where(AccessRecord::class.java)
        query.equalTo("id", departmentId)
        val department: AccessRecord? = query.findFirst()

        val persons = t

        databaseInstance.beginTransaction()

        // Remove existing persons
        department?.personList?.clear()

        persons?.forEach {
            val person = Person()
            person.personId = it.id

            person.displayName = it.ssn
            // Both parts are trimmed and joined with one space, so " Ann " and "Lee " give "Ann
            // Lee".
            person.name = "${it.firstName.trim()} ${it.lastName.trim()}"

            person.tel = it.phoneNo
            person.call = it.mobilePhone
            person.text11 = it.callbackNumber
            person.specialInformation = it.healthInformation
            person.address = it.address ?: ""
            person.text13 = it.zipCode ?: ""
            person.text10 = it.city ?: ""
            person.doorCode = it.doorCode ?: ""
            person.keys = it.keyInfo ?: ""
            person.text4 = it.routeDescription
            person.rfid = it.rfid
            person.hasNotes = it.hasNotes
            person.isAllowRemoteLock = it.hasRelay
            person.isInactive = it.isInactive
            person.isShowAll = !it.showAllServices
            person.text12 = it.rfid2

            // Each person starts with an empty lock list, so any locks on a stored person with the
            // same key are replaced.
            person.locks = RealmList()

            databaseInstance.copyToRealmOrUpdate(person)

            // Add person to access record
            if (department != null) {
                val personList = department.personList
                personList?.add(person)
            }

        }

        databaseInstance.commitTransaction()

        databaseInstance.close()
    }

}
