/*
 * Shows each Permission as a lock row with its name, serial number, optional person names and an
 * optional checkbox, and reports which rows are checked. getView inflates a fresh row on every
 * call and records that row's checkbox by position. checkedLocks reads the recorded boxes back
 * through their tags.
 */
package app.evtero.locks

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import app.access.model.Permission
import se.dravavia.android.evtero.R

/**
 * Passes -1 as the layout resource because getView inflates R.layout.item_lock itself.
 */
class LockListAdapter(context: Context,
                      lockList: List<Permission>,
                      private val showCheckboxes: Boolean,
                      private val showPersonNames: Boolean)
    : ArrayAdapter<Permission>(context, -1, lockList) {

    /**
     * The latest inflated checkbox of each row is kept so checkedLocks can read their state.
     */
    private val checkBoxes: MutableMap<Int, CheckBox> = mutableMapOf()

    /**
     * Lists the tagged Permission of each checked box as a new ArrayList, in the order each
     * position was first put into the map; rows never displayed are not included.
     */
    val checkedLocks: List<Permission>
        get() {
            val boxes = checkBoxes.values.filter { it.isChecked }

            return ArrayList(boxes.map { it.tag as Permission })
        }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            with(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater) {
                val rowView = inflate(R.layout.item_lock, parent, false)
                val lockName = rowView.findViewById<TextView>(R.id.tv_lock_name)!!
                val lockSerial = rowView.findViewById<TextView>(R.id.tv_lock_serial)!!
                val lockPersons = rowView.findViewById<TextView>(R.id.tv_lock_person_name)!!
                val cb = rowView.findViewById<CheckBox>(R.id.cb_lock)!!

                cb.visibility = if (showCheckboxes) View.VISIBLE else View.GONE
                lockPersons.visibility = if (showPersonNames) View.VISIBLE else View.GONE

                getItem(position)!!.apply {
                    val name = title

                    lockName.text = if (name == null || name.isEmpty()) subtitle else name
                    lockSerial.text = serialNumber
                    // Names are separated by a comma and a line break, so each name after the
                    // first starts on its own line.
                    lockPersons.text = personNames.joinTo(StringBuilder(), ", \n").toString()
                    // The tag lets checkedLocks map a box back to its Permission.
                    cb.tag = this
                }

                // A row inflated again keeps the state of the box it replaces.
                cb.isChecked = checkBoxes[position]?.isChecked ?: false
                checkBoxes[position] = cb

                return rowView
            }
}
