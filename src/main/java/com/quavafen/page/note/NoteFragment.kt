/*
 * Note list screen: it shows stored notes, opens the editor to add or edit, and asks before
 * deleting. It is registered on EventBus from onCreate to onDestroy. It receives NoteItem posts,
 * which open the editor in edit mode, and NoteBean posts from long presses, which show a confirm
 * dialog that deletes by timestamp. The list comes from NoteViewModel.dataLive and is refreshed by
 * fetchData on every onResume. A global-layout listener switches between the list and an empty
 * placeholder according to the adapter's item count.
 */
package com.quavafen.page.note

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mimetor.page.R
import com.quavafen.page.adapter.MultiTypeAsyncAdapter
import com.quavafen.page.note.bean.NoteBean
import com.quavafen.page.note.bean.NoteItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NoteFragment : Fragment() {


    var mAdapter: MultiTypeAsyncAdapter? = null
    var mViewModel: NoteViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Built directly from the application, so this fragment has its own NoteViewModel
        // instance; it stays null if no activity is attached at this point.
        mViewModel = activity?.application?.let { NoteViewModel(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_note_layout, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The item's timestamp goes in the time extra, which the editor keeps as fromTimestamp to find
     * the stored note to replace.
     */
    @Subscribe
    fun onItemClick(item: NoteItem) {
        val intent = Intent(activity, NoteBookActivity::class.java)
        intent.putExtra("content", item.content)
        intent.putExtra("time", item.timestamp)
        intent.putExtra("editType", NoteBookActivity.EDIT_CONTENT)
        startActivity(intent)
    }

    @Subscribe
    fun onItemLongClick(item: NoteBean) {
        // Confirming calls deleteData, which rewrites storage and then calls fetchData itself, so
        // the list updates without waiting for onResume.
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setMessage("确定删除该便签？")
            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                mViewModel?.deleteData(item.timestamp)
            })
        builder.create()
        builder.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = MultiTypeAsyncAdapter(object :
            DiffUtil.ItemCallback<MultiTypeAsyncAdapter.IItem>() {
            override fun areItemsTheSame(
                oldItem: MultiTypeAsyncAdapter.IItem,
                newItem: MultiTypeAsyncAdapter.IItem
            ): Boolean {
                // Items match only by equals, and their contents never count as equal, so every
                // matched item is reported as changed on each setData.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: MultiTypeAsyncAdapter.IItem,
                newItem: MultiTypeAsyncAdapter.IItem
            ): Boolean {
                return false
            }
        })
        //添加
        requireView().findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            val intent = Intent(activity, NoteBookActivity::class.java)
            intent.putExtra("editType", NoteBookActivity.ADD_CONTENT)
            startActivity(intent)
        }
        requireView().findViewById<RecyclerView>(R.id.recycle_view)?.let {
            it.adapter = mAdapter
            // With item animations off, those change updates redraw without animation.
            it.itemAnimator = null
        }
        // The fragment is the lifecycle owner, and each list that fetchData posts replaces the
        // adapter's data.
        mViewModel?.dataLive?.observe(this, Observer<ArrayList<MultiTypeAsyncAdapter.IItem>> { t ->
            mAdapter?.setData(t)
        })
        //监听数据变化，显示不同样式
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycle_view)
        recycler.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val recycleView = view?.findViewById<RecyclerView>(R.id.recycle_view)
                // When the fragment's current view lacks this RecyclerView or holds a different
                // one, the listener tries to detach and updates nothing.
                if (recycleView == null || recycleView !== recycler) {
                    activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    return
                }
                val adapter = recycleView.adapter
                // This runs on every layout pass, so the placeholder follows the item count; e.g.
                // after the last note is deleted, size is 0, rl_empty shows and the list is gone.
                if (adapter != null) {
                    val size = adapter.itemCount
                    //调整界面
                    showDataOrEmpty(size)
                }
            }
        })
    }

    /**
     * A size of 0 or less shows rl_empty and hides the list; any positive count does the reverse.
     */
    private fun showDataOrEmpty(size: Int) {
        if (size <= 0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycle_view).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycle_view).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // The editor saves through its own NoteViewModel into the same preferences, so reloading
        // here on resume is what shows a new or edited note on return.
        mViewModel?.fetchData()
    }

}
