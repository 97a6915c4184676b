/*
 * Shows a list of SupportFile objects in a Swing table, one row per list element. Column 0 shows
 * the file name and any other column index shows the description.
 */
package OblaLia.ftptems.gui;

import OblaLia.ftptems.SupportFile;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SetupFileModel extends AbstractTableModel {
	
	private List supportFiles; 
	private String columnNames[];
	
	private static final long serialVersionUID = -6073228060722355825L;

	public SetupFileModel(List supportFiles, String names[]) {
		this.supportFiles = supportFiles;
		columnNames = names;
	}
	
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		// Fixed at two whatever the length of the names array, so that array needs at least two
		// entries for getColumnName to cover both columns.
		return 2;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return supportFiles.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		SupportFile file = (SupportFile) supportFiles.get(rowIndex);
		if (columnIndex == 0)
			return file.getFileName();
		else
			return file.getDescription();

	}

	/**
	 * Returns the whole SupportFile for a row, not a single cell, using the same cast as
	 * getValueAt.
	 */
	public SupportFile getValue(int index) {
		return (SupportFile) supportFiles.get(index);
	}
}
