/*
 * Holds the settings of the run-stored-command action: the chosen command and three free-text
 * values. Each is exposed through a getter marked @TaskerInput, and the Order values 10, 20, 30
 * and 40 fix their sequence. getJoinActions builds the choice list from every stored command, and
 * getActionName turns a stored id back into a label. The annotation on getJoinAction refers to
 * both methods by name as strings, so their names must match those strings. Both methods read the
 * command store with blocking calls on the caller's thread.
 */
package com.fenvolia.join.tasker.actions.json;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;
import com.fenvolia.join.R;
import com.fenvolia.join.shortucts.stored.StoredCommand;

import java.util.ArrayList;
import java.util.List;

import app.storedcommands.StoredCommandEntity;
import app.storedcommands.StoredCommandStore;

public class InputActions extends TaskerDynamicInput {
		/**
		 * Selected command id kept as text; OutputProviderActions parses it with Long.parseLong.
		 */
		private String joinAction;

		private String actionsValue3;
		private String actionsValue2;
		private String actionsValue1;
		
		public InputActions(
				IntentTaskerActionPluginDynamic dynamic,
				TaskerDynamicInput input) {
			super(dynamic, input);
		}

		@TaskerInput(Name = R.string.action_Name, Description = R.string.action_Description_Dynamic, OptionsDynamic = "getJoinActions", OptionsBlurb = "getActionName", Order = 10)
		public String getJoinAction() {
			return joinAction;
		}

		public void setJoinAction(String joinAction) {
			this.joinAction = joinAction;
		}
		
		@TaskerInput(Name = R.string.action_Value1_Name, Description = R.string.action_Value1_Description, Order = 20)
		public String getActionsValue1() {
			return actionsValue1;
		}
		
		@TaskerInput(Name = R.string.action_Value2_Name, Description = R.string.action_Value1_Description, Order = 30)
		public String getActionsValue2() {
			return actionsValue2;
		}
		
		@TaskerInput(Name = R.string.action_Value3_Name, Description = R.string.action_Value1_Description, Order = 40)
		public String getActionsValue3() {
			return actionsValue3;
		}
		
		public void setActionsValue1(String actionsValue1) {
			this.actionsValue1 = actionsValue1;
		}
		public void setActionsValue2(String actionsValue2) {
			this.actionsValue2 = actionsValue2;
		}
		public void setActionsValue3(String actionsValue3) {
			this.actionsValue3 = actionsValue3;
		}

		public String[] getJoinActions(){
			ArrayList<String> actions = new ArrayList<>();
			// Blocks until the DAO returns all rows; an empty store yields an empty array.
			List<StoredCommandEntity> allStoredCommands = (List<StoredCommandEntity>) StoredCommandStore.getDao().getAll().blockingGet();
			for (StoredCommandEntity storedCommandEntity : allStoredCommands) {
				StoredCommand storedCommand = storedCommandEntity.toStoredCommand();
				// Each entry is id, colon, then label; for example, id 7 labelled Ring gives
				// "7:Ring".
				actions.add(storedCommandEntity.getId() + ":" + storedCommand.getLabel());
			}
			return actions.toArray(new String[actions.size()]);
		}
		public String getActionName(String input){
			// When tryParseLong yields null, the input itself is shown as the label, so "7:Ring"
			// stays "7:Ring" while "7" is looked up.
			Long id = Util.tryParseLong(input, null);
			if (id == null) {
				return input;
			}
			// Any failure during the lookup or conversion shows the fixed text "Unknown" instead
			// of propagating.
			try {
				return ((StoredCommandEntity) StoredCommandStore.getDao().getById(id).blockingGet()).toStoredCommand().getLabel();
			} catch (Throwable e) {
				return "Unknown";
			}
		}
	}
