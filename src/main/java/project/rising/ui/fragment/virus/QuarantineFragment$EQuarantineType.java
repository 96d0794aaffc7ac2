/*
 * Names the two actions the quarantine list can apply to a record.
 */
package project.rising.ui.fragment.virus;

enum QuarantineFragment$EQuarantineType {
	RESTORE, DELETE,
}
