/*
 * Lets a TableView copy its selected cells to the system clipboard as tab-separated text,
 * triggered by Ctrl+C or by a Copy item in a right-click menu. addOnCopyFunctionality switches the
 * table to multiple cell selection and installs a key handler and a mouse handler. Both handlers
 * end in processCopyEvent, which places the selected cells in the smallest rectangle that holds
 * them and writes that grid row by row.
 */
package net.valvavex.docudrive.manager.controller.setting.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

/**
 * Adds copying of selected table cells to the clipboard, by key combination and context menu.
 */
public class TableUtil {
    private static final char COLUMN_SEPARATOR = '\t';
    private static final char LINE_SEPARATOR = '\n';
    private static final String EMPTY_LINE = "";

    public static void addOnCopyFunctionality(TableView tableView) {
        TableView.TableViewSelectionModel selectionModel = tableView.getSelectionModel();
        // Cell selection is needed because copying reads the row and column of each selected cell;
        // multiple mode lets a whole block be selected.
        selectionModel.setCellSelectionEnabled(true);
        selectionModel.setSelectionMode(SelectionMode.MULTIPLE);

        // These setters replace any key-pressed or mouse-pressed handler already set on the table.
        tableView.setOnKeyPressed(new TableCopyKeyEventHandler());
        tableView.setOnMousePressed(new TableCopyMouseEventHandler(tableView));
    }


    private static class TableCopyKeyEventHandler implements EventHandler<KeyEvent> {
        KeyCodeCombination copyKeyCodeCombination = new KeyCodeCombination(KeyCode.C, KeyCombination.CONTROL_DOWN);

        @Override
        public void handle(KeyEvent keyEvent) {
            if (copyKeyCodeCombination.match(keyEvent)) {
                // Only a TableView source is copied; consuming the event stops it from travelling
                // further once the copy is done.
                if (keyEvent.getSource() instanceof TableView) {
                    processCopyEvent((TableView)keyEvent.getSource());
                    keyEvent.consume();
                }
            }
        }
    }

    private static class TableCopyMouseEventHandler implements EventHandler<MouseEvent> {
        private final TableView tableView;
        private final ContextMenu contextMenu;

        private TableCopyMouseEventHandler(TableView tableView) {
            this.tableView = tableView;
            // Each table gets one context menu, built here with a single Copy item and reused on
            // every right click.
            contextMenu = new ContextMenu();
            ObservableList<MenuItem> items = contextMenu.getItems();
            MenuItem copy = new MenuItem("Copy");
            copy.setOnAction(event -> {
                processCopyEvent(tableView);
                event.consume();
            });
            items.add(copy);
        }

        @Override
        public void handle(MouseEvent event) {
            // A right press opens the menu at the pointer's screen position, and a left press
            // hides it, so clicking in the table dismisses it.
            if (event.isSecondaryButtonDown()) {
                contextMenu.show(tableView, event.getScreenX(), event.getScreenY());
            } else if (event.isPrimaryButtonDown()) {
                contextMenu.hide();
            }
        }
    }


    private static void processCopyEvent(TableView<?> tableView){
        // The selection is copied into a list because it is walked twice, first for the bounds and
        // then for the values.
        List<TablePosition> positionList = new ArrayList<>(tableView.getSelectionModel().getSelectedCells());
        if (positionList.isEmpty()) {
            return;
        }
        // Start values are the opposite extremes, so the first position always replaces them.
        int maxRowIndex = Integer.MIN_VALUE;
        int minRowIndex = Integer.MAX_VALUE;
        int maxColumnIndex = Integer.MIN_VALUE;
        int minColumnIndex = Integer.MAX_VALUE;
        for (TablePosition position : positionList) {
            int rowIndex = position.getRow();
            int columnIndex = position.getColumn();
            maxRowIndex = Math.max(maxRowIndex, rowIndex);
            minRowIndex = Math.min(minRowIndex, rowIndex);
            maxColumnIndex = Math.max(maxColumnIndex, columnIndex);
            minColumnIndex = Math.min(minColumnIndex, columnIndex);
        }
        // Example: cells at row 2, column 1 and row 4, column 3 give maxRow 4 and minRow 2, so 3
        // rows, and likewise 3 columns.
        int countRows = maxRowIndex - minRowIndex + 1;
        int countColumns = maxColumnIndex - minColumnIndex + 1;
        String[][] values = new String[countRows][countColumns];

        for (TablePosition position : positionList) {
            int rowIndex = position.getRow();
            int columnIndex = position.getColumn();

            // The column is looked up by index in the table's columns list and asked for its value
            // at that row.
            TableColumn tableColumn = tableView.getColumns().get(columnIndex);
            Object cellData = tableColumn.getCellData(rowIndex);
            // Null cell data becomes an empty string.
            String cellValue = Objects.toString(cellData, EMPTY_LINE);
            // Subtracting the minimums places the top-left cell of the rectangle at [0][0].
            values[rowIndex - minRowIndex][columnIndex - minColumnIndex] = cellValue;
        }

        StringBuilder clipboardString = new StringBuilder();

        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) {

                // Slots for unselected cells inside the rectangle stay null and print as empty, so
                // selecting only (0,0) holding a and (1,1) holding b gives "a\t\n\tb\n" and keeps
                // the columns aligned.
                String value = Objects.toString(values[i][j], EMPTY_LINE);
                clipboardString.append(value);

                // A tab goes between columns but not after the last one; every row, the last
                // included, ends with a newline.
                if(values[i].length != j +1){
                    clipboardString.append(COLUMN_SEPARATOR);
                }
            }
            clipboardString.append(LINE_SEPARATOR);
        }

        final ClipboardContent content = new ClipboardContent();
        content.putString(clipboardString.toString());
        // This replaces whatever the system clipboard held with the plain-string content.
        Clipboard.getSystemClipboard().setContent(content);
    }

}
