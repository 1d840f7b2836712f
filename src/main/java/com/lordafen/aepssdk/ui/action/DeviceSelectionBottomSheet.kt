/*
 * Shows a fully expanded bottom sheet that lists devices parsed from the device.json asset and
 * reports the one the user taps. onCreateView finds the views, then onViewCreated loads the list
 * into DeviceSelectionAdapter and expands the sheet. A tap reaches onDeviceItemClick, which closes
 * the sheet and passes the device to the listener set through setOnDeviceSelectionListener, and
 * that setter must be called before any tap.
 */
package com.lordafen.aepssdk.ui.action

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.Device
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException

class DeviceSelectionBottomSheet : BottomSheetDialogFragment(), DeviceSelectionAdapter.OnDeviceItemClickListener {

    lateinit var deviceSelectionBottomSheet: LinearLayout

    lateinit var close: ImageView

    lateinit var deviceRecyclerView: RecyclerView

    lateinit var root: View

    /**
     * Must be set before a row is tapped, otherwise onDeviceItemClick throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onDeviceSelectionLister: OnDeviceSelectionListener

    lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>

    lateinit var deviceAdapter: DeviceSelectionAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        root = layoutInflater.inflate(R.layout.aeps_fragment_device_selection_bottom_sheet, container, false)
        // This layout reuses the ids bankSelectionBottomSheet and bankRecyclerView for its sheet
        // container and its list.
        deviceSelectionBottomSheet = root.findViewById(R.id.bankSelectionBottomSheet)
        close = root.findViewById(R.id.close)
        deviceRecyclerView = root.findViewById(R.id.bankRecyclerView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        close.setOnClickListener {
            dismiss()
        }
        bottomSheetBehavior = BottomSheetBehavior.from(deviceSelectionBottomSheet).apply {
            // Opens the sheet fully expanded, with the system screen height as its peek height.
            setPeekHeight(getScreenHeight())
            setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * Returns the pixel height from the system display metrics, used as the peek height so the
     * sheet opens at full height.
     */
    fun getScreenHeight(): Int {
        val displayMetrics = Resources.getSystem().displayMetrics
        return displayMetrics.heightPixels
    }

    companion object {
        fun newInstance(): DeviceSelectionBottomSheet {
            return DeviceSelectionBottomSheet()
        }
    }

    fun setOnDeviceSelectionListener(onDeviceSelectionLister: OnDeviceSelectionListener) {
        this.onDeviceSelectionLister = onDeviceSelectionLister
    }
    interface OnDeviceSelectionListener {
        fun onDeviceSelected(device: Device)
    }

    fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        // The asset is read and parsed on the calling thread each time the view is created.
        val deviceList: List<Device> = loadDevices()
        deviceAdapter = DeviceSelectionAdapter(context as Context, deviceList, this)
        deviceRecyclerView.layoutManager = linearLayoutManager
        deviceRecyclerView.adapter = deviceAdapter
    }

    /**
     * Reads the asset into a buffer sized by available(), decodes it as UTF-8 and lets Gson map
     * the JSON array onto a list of Device. The TypeToken subclass keeps the List<Device> element
     * type, which generics would otherwise lose at runtime.
     */
    fun loadDevices(): List<Device> {
        return try {
            val inputStream = requireActivity().assets.open("device.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val json = String(buffer, Charsets.UTF_8)
            val gson = Gson()
            val listType = object : TypeToken<List<Device>>() {}.type
            gson.fromJson(json, listType)
        } catch (e: IOException) {
            e.printStackTrace()
            ArrayList()
        }
    }

    override fun onDeviceItemClick(device: Device) {
        dismiss()
        onDeviceSelectionLister.onDeviceSelected(device)
    }
}
